/*
 * One bookmarked novel; MarkPage passes it to MarkInfoPage, which uses its nid.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

public class Mark_DataModel extends Response {
	public String nid; // 小说id
	public String avatar; // 小说封面图
	public String novel_title; // 小说名称
}
