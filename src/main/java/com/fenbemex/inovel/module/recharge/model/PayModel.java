/*
 * Response type with two string fields, state and id, and nothing else.
 */
package com.fenbemex.inovel.module.recharge.model;

import com.ap.base.net.data.Response;

public class PayModel extends Response {
    public String state;
    public String id;
}
