// Plain stand-in for the Weibo SDK 4.x SsoHandler (no Weibo app or service here): authorizeClientSso answers the
// listener on the main thread with this install's token and uid, valid for 30 days.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
    private final Activity mActivity;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorizeClientSso(final WbAuthListener listener) {
        SharedPreferences prefs = mActivity.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
        if (!prefs.contains("uid")) {
            prefs.edit().putString("uid", String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE)))
                    .putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final Oauth2AccessToken token = new Oauth2AccessToken(prefs.getString("access_token", ""),
                prefs.getString("uid", ""), System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(token));
    }

    /** Authorization answers at once, never through an activity result. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
