// Plain stand-in for Umeng analytics' MobclickAgent (6.x API; no analytics service here): writes what it is given to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static class UMAnalyticsConfig {
        final String mAppKey;
        final String mChannelId;

        /**
         * The context is ignored and nothing is sent anywhere: the key and channel are kept only
         * to be logged by startWithConfigure, whereas Umeng starts its analytics session with
         * them.
         */
        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            mAppKey = appKey;
            mChannelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.i(TAG, "start appKey=" + config.mAppKey + " channel=" + config.mChannelId);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        Log.i(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.i(TAG, "page end " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }
}
