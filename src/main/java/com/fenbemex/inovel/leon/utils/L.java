/*
 * Logging facade with the usual level methods plus json and xml dumps; every method body is empty,
 * so calls return at once and print nothing, whatever arguments are passed.
 */
package com.fenbemex.inovel.leon.utils;

public class L {

    public static final boolean IS_ENABLE = false;
    public static final String TAG = "TAG";
    public L() {
    }

    public static void i(String format, Object... args) {
    }

    public static void d(String format, Object... args) {
    }

    public static void e(String format, Object... args) {
    }

    public static void e(Throwable e, String format, Object... args) {
    }

    public static void v(String format, Object... args) {
    }

    public static void w(String format, Object... args) {
    }


    public static void json(String json) {
    }

    public static void xml(String xml) {
    }


}
