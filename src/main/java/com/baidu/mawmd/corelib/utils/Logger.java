/*
 * A logging facade whose methods all have empty bodies, so every call does nothing whatever its
 * arguments.
 */
package com.baidu.mawmd.corelib.utils;

public class Logger {

    /**
     * DEBUG is a compile-time constant set to false; none of the methods here read it.
     */
    public static final boolean DEBUG = false;

    public static final String TAG = "inovel";

    public static void verbose(String message, Object... args) {
    }

    public static void debug(String message, Object... args) {
    }

    public static void info(String message, Object... args) {
    }

    public static void logThrowable(Throwable th, String message, Object... args) {
    }

    public static void warning(String message, Object... args) {
    }

    public static void error(String message, Object... args) {
    }

    public static void trace(String message) {
    }

    public static void dump(String message) {
    }
}
