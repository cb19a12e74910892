/*
 * Response listing the novels that have bookmarks, which MarkPage shows as a grid.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class MarkModel extends Response {
    public List<Mark_DataModel> data = new ArrayList<>();
}
