/*
 * Response whose data string holds the balance read by BalanceUtil.
 */
package com.fenbemex.inovel.module.recharge.model;

import com.ap.base.net.data.Response;

/**
 * 我的书币
 */
public class BalanceModel extends Response {

    public String data;
}
