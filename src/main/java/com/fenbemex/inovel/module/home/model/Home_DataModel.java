/*
 * Home page payload: five book lists, each starting empty so a list absent from the parsed data
 * stays empty, not null.
 */
package com.fenbemex.inovel.module.home.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class Home_DataModel extends Response {

    public List<BookInfoModel> carousel = new ArrayList<>();//轮播

    public List<BookInfoModel> recommend_list = new ArrayList<>();//推荐

    public List<BookInfoModel> male_recommend_list = new ArrayList<>();//男生推荐

    public List<BookInfoModel> female_recommend_list = new ArrayList<>();//女生推荐

    public List<BookInfoModel> limited_free_list = new ArrayList<>();//限时免费
}
