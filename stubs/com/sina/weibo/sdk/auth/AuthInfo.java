// Plain stand-in for the Weibo SDK 4.x AuthInfo (the app's key, redirect URL and scope; nothing checks them here).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
