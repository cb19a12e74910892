/*
 * Reading-log page response, whose data starts as an empty list before parsing fills it.
 */
package com.fenbemex.inovel.module.bookshelf.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class BookShelfModel extends Response {
    public List<BookShelf_DataModel> data;

    public BookShelfModel() {
        data = new ArrayList<>();
    }
}
