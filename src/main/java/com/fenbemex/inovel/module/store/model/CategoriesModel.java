/*
 * Response wrapper whose data list of categories starts empty, not null.
 */
package com.fenbemex.inovel.module.store.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class CategoriesModel extends Response{
    public List<Categories_DataModel> data = new ArrayList<>();
}
