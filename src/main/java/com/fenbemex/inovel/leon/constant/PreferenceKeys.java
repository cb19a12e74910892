/*
 * Holds preference key strings for the token, channel, login type, sign and day/night mode, plus
 * the two int mode values, 0 for day and 1 for night.
 */
package com.fenbemex.inovel.leon.constant;

public class PreferenceKeys {

    public static final String TOKEN_KEY = "token";

    public static final String CHANNEL_KEY = "channel";    //渠道key

    public static final String LOGIN_TYPE_KEY = "login_type"; //登录方式key


    public static final String SIGN_KEY = "sign";

    public static final String DAY_NIGHT_KEY = "day_night_key";

    public static final int DAY_MODEL = 0;

    public static final int NIGHT_MODEL = 1;
}
