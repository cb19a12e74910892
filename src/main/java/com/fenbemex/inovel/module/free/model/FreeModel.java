/*
 * Holds one page of free books plus the server's total count, which appending compares against.
 */
package com.fenbemex.inovel.module.free.model;

import com.ap.base.net.data.Response;
import com.fenbemex.inovel.module.home.model.BookInfoModel;

import java.util.ArrayList;
import java.util.List;

public class FreeModel extends Response {

    public int total;

    public List<BookInfoModel> data = new ArrayList<>();
}
