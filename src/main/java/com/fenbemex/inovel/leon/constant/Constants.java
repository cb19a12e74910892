/*
 * Holds fixed login strings: a callback address for one social sign-in flow, an authorization
 * scope, and four tags that name the sign-in methods.
 */
package com.fenbemex.inovel.leon.constant;

public class Constants {

    /**
     * 微博登录方式的回调地址
     */
    public static final String REDIRECT_URL = "https://open.novel-platform.example/socialite/weibo/YOUR_WEIBO_APP_ID/login";

    /**
     * 授权范围
     */
    public static final String SCOPE = "";

    public static final String LOGIN_WB = "weibo";

    public static final String LOGIN_WX = "wechat";

    public static final String LOGIN_QQ = "qq";

    public static final String LOGIN_SMS = "sms";
}
