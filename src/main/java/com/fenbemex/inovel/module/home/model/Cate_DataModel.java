/*
 * One catalog chapter; pages parse idx as an int and hide a "0" price.
 */
package com.fenbemex.inovel.module.home.model;

import com.ap.base.net.data.Response;

public class Cate_DataModel extends Response {

    public String id;//章节ID

    public String title;//章节标题

    public String idx;//章节序号

    public String welth;//章节价格（书币）
}
