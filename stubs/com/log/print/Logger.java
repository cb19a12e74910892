// Replacement for the unpublished logger com.log.print.Logger, written for this project: hands on to android.util.Log.
package com.log.print;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.d("Logger", String.valueOf(msg));
    }
}
