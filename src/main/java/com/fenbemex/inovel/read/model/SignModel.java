/*
 * Response wrapper whose data field holds a sign-in result.
 */
package com.fenbemex.inovel.read.model;

import com.ap.base.net.data.Response;

public class SignModel extends Response {
    public Sign_DataModel data = new Sign_DataModel();
}
