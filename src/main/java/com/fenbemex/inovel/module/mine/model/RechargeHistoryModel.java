/*
 * Response carrying a list of RechargeHistory_DataModel recharge records, empty by default.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryModel extends Response {
    public List<RechargeHistory_DataModel> data = new ArrayList<>();
}
