package com.fenbemex.inovel.util;

import android.util.Log;

import com.fenbemex.inovel.BuildConfig;

/**
 * Error-level log, printed only when LOG_DEBUG is on.
 */
public class L {

    private static final String TAG = "NovelApp";

    public static void e(String msg) {
        if (BuildConfig.LOG_DEBUG) Log.e(TAG, msg);
    }
}
