/*
 * One entry of RechargeModel's data list. Nearly every field is kept as a string, even amounts and
 * times; is_default is a boolean and per_user_limit an int.
 */
package com.fenbemex.inovel.module.recharge.model;

import com.ap.base.net.data.Response;

public class Recharge_DataModel extends Response{
    public String id;
    public String name;
    public String type;
    public String welth;
    public String reward_welth;
    public String price;
    public String special_offer;
    public String start_time;
    public String end_time;
    public String online;
    //是否默认
    public boolean is_default;
    public String item_bg;
    public String display_time;
    public String desc;
    public String acode;
    public int per_user_limit;
    public String promotion_text;

}
