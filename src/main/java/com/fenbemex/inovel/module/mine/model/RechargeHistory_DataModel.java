/*
 * One recharge record: user, price, time, status and the F coins credited, plus product_type,
 * reward_welth and border_id, all kept as strings.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

public class RechargeHistory_DataModel extends Response {
    public String id; // 充值id
    public String uid; // uid
    public String price; // 金额
    public String paid_at; // 充值时间
    public String status; // 充值状态

    public String product_type;
    public String reward_welth;
    public String border_id;
    public String welth; // 当前充值的 F币

}
