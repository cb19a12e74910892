/*
 * Response for the SMS code request; LoginForSms's success callback reads none of its fields.
 */
package com.fenbemex.inovel.main.model;

import com.ap.base.net.data.Response;

public class SmsCodeModel extends Response {

    public String phone;
    public String smsCode;
    public String use;

}
