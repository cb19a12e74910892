/*
 * One book entry with its metadata (title, author, summary, word and article counts, status) plus
 * a boolean limited-free flag and that free period's start and end as strings.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

public class NewActivity_DataModel extends Response {
	public String id;
	public String title; // 书名
	public String gender;
	public String summary;
	public String custom_title;
	public String avatar; // 封面地址
	public String words;
	public String first_article_id;
	public String author;
	public String article_count;
	public String status;
	public String tip_welth_sum;
	public boolean is_time_limited_free;
	public String free_time_start; // 限免的开始时间
	public String free_time_end; // 限免的结束时间
}
