/*
 * One bookmark inside a novel; MarkInfoPage deletes it by id and opens the reader at its
 * article_id.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

public class MarkInfo_DataModel extends Response {
	public String id; // 用于删除的
	public String article_title; // 标题
	public String article_id; // 文章id
	public String member_id; // 会员id
	public String create_time; // 添加时间
	public String avatar; // 封面用的
}
