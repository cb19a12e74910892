/*
 * Response wrapper for the update check, whose data starts as an empty object.
 */
package com.fenbemex.inovel.manager.model;

import com.ap.base.net.data.Response;

/**
 * App检测更新数据
 */
public class AppUpdateModel extends Response {
    public AppUpdate_DataModel data;

    public AppUpdateModel() {
        data = new AppUpdate_DataModel();
    }
}
