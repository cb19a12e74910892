/*
 * Response carrying a list of ReadHistory_DataModel reading-history records, empty by default.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryModel extends Response {
    public List<ReadHistory_DataModel> data = new ArrayList<>();
}
