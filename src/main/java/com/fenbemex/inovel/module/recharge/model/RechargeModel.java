/*
 * Response holding a list of Recharge_DataModel entries, initialised empty so data is not null
 * before parsing fills it.
 */
package com.fenbemex.inovel.module.recharge.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值列表
 */
public class RechargeModel extends Response {
    public List<Recharge_DataModel> data = new ArrayList<>();
}
