package com.fenbemex.inovel.module.bookshelf.model;

import com.ap.base.net.data.Response;

/**
 * One reading-log row. Every field is a string, and the shelf grid shows avatar and title, and a tap opens chapter_idx.
 */
public class BookShelf_DataModel extends Response {

    public String article_count;
    public String avatar;
    public String chapter_idx;
    public String title;
    public String update;
    public String id;
    public String nid;
    public String article_id;//文章id
    public String article_title;//文章标题
    public String read_at;
}
