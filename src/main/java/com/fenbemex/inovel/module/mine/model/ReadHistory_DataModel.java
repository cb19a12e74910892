/*
 * One reading-history record: the novel's ids, title and cover, an article id and title, a chapter
 * index, article count, the read time and update fields, all as strings.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

public class ReadHistory_DataModel extends Response {
    public String id;
    public String update;
    public String avatar;
    public String title;
    public String nid;
    public String chapter_idx;
    public String read_at;  // 阅读时间
    public String update_time;
    public String article_id;
    public String article_title;
    public String article_count;
    public String novel_id;

}
