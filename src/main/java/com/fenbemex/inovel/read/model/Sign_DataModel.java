/*
 * Sign-in payload holding a single reward amount, kept as a string.
 */
package com.fenbemex.inovel.read.model;

import com.ap.base.net.data.Response;

public class Sign_DataModel extends Response {
    public String reward_welth;
}
