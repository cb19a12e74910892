/*
 * Fields of one chapter, all kept as strings, including neighbour ids for paging.
 */
package com.fenbemex.inovel.read.model;

import com.ap.base.net.data.Response;

public class Chapter_DataModel extends Response {
    public String id;
    public String novel_id;
    public String title;
    public String idx;
    public String prev_id;
    public String next_id;
    public String welth;
    public String content;
}
