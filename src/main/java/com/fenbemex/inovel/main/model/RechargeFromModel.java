/*
 * Response subclass with a book id, a chapter index, an article count, an id and a name.
 */
package com.fenbemex.inovel.main.model;

import com.ap.base.net.data.Response;

public class RechargeFromModel extends Response {

    public String bookId;
    public int chapter_idx;
    public int article_count;
    public String id;
    public String name;

}
