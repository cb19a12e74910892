/*
 * Order payload with an order id and the pay_params string, also typed as a Response.
 */
package com.fenbemex.inovel.common.pay.model;

import com.ap.base.net.data.Response;

public class Order_DataModel extends Response {
    public String id;
    public String pay_params;
}
