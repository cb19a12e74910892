/*
 * Response holding one book's catalog as a list of chapter entries.
 */
package com.fenbemex.inovel.module.home.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class CateModel extends Response {

    public List<Cate_DataModel> data = new ArrayList<>();
}
