/*
 * Carries one book's details from a server response and is passed between pages as an intent
 * extra. Counts such as chapters and words stay strings, so pages that need a number parse
 * article_count themselves.
 */
package com.fenbemex.inovel.module.home.model;

import com.ap.base.net.data.Response;

//图书信息
public class BookInfoModel extends Response {

    public String id;//图书ID

    public String article_count;//章节数量

    public String avatar;//图片URL

    public String first_article_id;//起始章节ID

    public String gender;

    public boolean is_time_limited_free;//是否限免true：限免 false：非限免

    public String custom_title;//自定义标题

    public String title;//标题

    public String status;

    public String summary;//描述

    public String author;//作者

    public String words;//字数

    public String free_time_start;

    public String free_time_end;

    public String tip_welth_sum;
}
