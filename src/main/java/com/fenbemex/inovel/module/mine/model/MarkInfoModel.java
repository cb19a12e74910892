/*
 * Response listing one novel's bookmarks; MarkInfoPage loads it and shows each entry's
 * article_title.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class MarkInfoModel extends Response {
    public List<MarkInfo_DataModel> data = new ArrayList<>();
}
