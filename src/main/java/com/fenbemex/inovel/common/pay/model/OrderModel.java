/*
 * Response model for an order request whose payload sits in data.
 */
package com.fenbemex.inovel.common.pay.model;

import com.ap.base.net.data.Response;

public class OrderModel extends Response {
    public Order_DataModel data = new Order_DataModel();
}
