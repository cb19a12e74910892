/*
 * Response holding a total count and a page of book records; the list starts empty.
 */
package com.fenbemex.inovel.module.store.model;

import com.ap.base.net.data.Response;
import com.fenbemex.inovel.module.home.model.BookInfoModel;

import java.util.ArrayList;
import java.util.List;

public class StoreModel extends Response {
    public int total;
    public List<BookInfoModel> data = new ArrayList<>();

}
