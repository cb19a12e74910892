/*
 * Home page response; its data holds the home page book lists.
 */
package com.fenbemex.inovel.module.home.model;

import com.ap.base.net.data.Response;

//首页数据
public class HomeModel extends Response {

    public Home_DataModel data;

}
