// Replacement for the unpublished logger com.logger.util.Logger, written for this project: hands on to android.util.Log.
package com.logger.util;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.d("Logger", String.valueOf(msg));
    }
}
