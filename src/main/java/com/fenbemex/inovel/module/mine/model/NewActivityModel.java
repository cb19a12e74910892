/*
 * Response carrying a list of NewActivity_DataModel book entries, empty by default.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class NewActivityModel extends Response {
    public List<NewActivity_DataModel> data = new ArrayList<>();
}
