/*
 * One recharge item. As a ResponseModel it also carries code and message. It keeps price and the
 * time fields as strings, while per_user_limit is an int and is_default a boolean.
 */
package com.fenbemex.inovel.leon.models;

public class Recharge_DataModel extends ResponseModel {

    public String acode;
    public String desc;
    public String display_time;
    public String end_time;
    public String id;
    public boolean is_default;
    public String item_bg;
    public String name;
    public String online;
    public int per_user_limit;
    public String price;
    public String promotion_text;
    public String reward_welth;
    public String special_offer;
    public String start_time;
    public String type;
    public String welth;
}
