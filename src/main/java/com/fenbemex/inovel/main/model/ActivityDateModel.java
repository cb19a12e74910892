/*
 * Response subclass with five public string fields; start and end are kept as raw strings and are
 * not parsed here.
 */
package com.fenbemex.inovel.main.model;

import com.ap.base.net.data.Response;

public class ActivityDateModel extends Response {
    public String pid;
    public String poster;
    public String sub_poster;
    public String start;
    public String end;
}
