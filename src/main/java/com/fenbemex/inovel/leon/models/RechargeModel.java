/*
 * Response whose data is a list of recharge items.
 */
package com.fenbemex.inovel.leon.models;

import java.util.List;

public class RechargeModel extends ResponseModel {

    public List<Recharge_DataModel> data;
}
