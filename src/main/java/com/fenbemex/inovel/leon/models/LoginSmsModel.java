/*
 * Request body for SMS login; token is set only by getLoginToken.
 */
package com.fenbemex.inovel.leon.models;

public class LoginSmsModel extends RequestModel {

    public String phone;
    public String code;
    public String token;
}
