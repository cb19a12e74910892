/*
 * One consumption record: which article of which novel a member spent on, the amount spent and
 * when it was created, with every value held as a string.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

public class Consumption_DataModel extends Response {
	public String id;
	public String article_id; // 文章id
	public String article_title;
	public String member_id; // 会员id
	public String paid_welth_used; // 花费的金额
	public String novel_title; // 书名
	public String novel_id; // book_id
	public String novel_avatar; // 小说封面图
	public String created_at;
}
