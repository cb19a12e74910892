/*
 * Response whose data field carries one book's BookInfoModel, preset to an empty instance.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;
import com.fenbemex.inovel.module.home.model.BookInfoModel;

public class BookModel extends Response {
    public BookInfoModel data = new BookInfoModel();
}
