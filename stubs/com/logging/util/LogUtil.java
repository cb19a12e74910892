// Replacement for the unpublished logger com.logging.util.LogUtil, written for this project: hands on to android.util.Log.
package com.logging.util;

import android.util.Log;

public class LogUtil {

    public static void logError(String msg, Object... args) {
        Log.e("LogUtil", args.length == 0 ? String.valueOf(msg) : String.format(msg, args));
    }
}
