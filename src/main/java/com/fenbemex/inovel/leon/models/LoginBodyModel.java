/*
 * Request body for social login, with its fields filled by DataManager.getLoginSocialite.
 */
package com.fenbemex.inovel.leon.models;

public class LoginBodyModel extends RequestModel{

    public String driver;
    public String client_id;
    public String uid;
    public String code;
    public String access_token;

}
