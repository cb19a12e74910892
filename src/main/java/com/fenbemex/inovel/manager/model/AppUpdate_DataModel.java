/*
 * Update details from the server; UpdateManage reads version, download_url, force_update and
 * release_notes.
 */
package com.fenbemex.inovel.manager.model;

import com.ap.base.net.data.Response;

/**
 * App更新
 */
public class AppUpdate_DataModel extends Response {
    public String version;
    public String download_url;
    public String release_notes;
    public int version_code;
    public int force_update;//0:不强制更新
}
