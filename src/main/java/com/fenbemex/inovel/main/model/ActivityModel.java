/*
 * Response wrapper whose data field holds one ActivityDateModel; until it is filled, data is null.
 */
package com.fenbemex.inovel.main.model;

import com.ap.base.net.data.Response;

public class ActivityModel extends Response {

    public ActivityDateModel data;

}
