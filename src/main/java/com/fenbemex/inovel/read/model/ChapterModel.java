/*
 * Response wrapper whose data field holds one chapter's payload.
 */
package com.fenbemex.inovel.read.model;

import com.ap.base.net.data.Response;

public class ChapterModel extends Response {
    public Chapter_DataModel data = new Chapter_DataModel();
}
