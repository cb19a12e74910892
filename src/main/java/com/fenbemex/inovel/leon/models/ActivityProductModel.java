/*
 * Response whose data holds one Recharge_DataModel, plus the inherited code and message.
 */
package com.fenbemex.inovel.leon.models;

public class ActivityProductModel extends ResponseModel {

    public Recharge_DataModel data;
}
