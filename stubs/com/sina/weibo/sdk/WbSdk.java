// Plain stand-in for the Weibo SDK 4.x WbSdk (no Weibo app or service here): Weibo reports itself installed.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static boolean isWbInstall(Context context) {
        return true;
    }

    public static void install(Context context, AuthInfo authInfo) {
    }
}
