/*
 * Formats a number of seconds as a countdown string.
 */
package com.fenbemex.inovel.read.util;

import java.util.Locale;

/**
 * 时间格式化。
 */
public class FormatUtils {

    /** 剩余秒数格式化为 "HH:mm:ss"，超过一天为 "d天HH:mm:ss"，不大于 0 时为 "" */
    public static String getStrOfSeconds(Long seconds) {
        if (seconds == null || seconds <= 0) return "";
        long day = seconds / 86400;
        // e.g. 90061 seconds gives day 1 and 01:01:01, returned as 1天01:01:01; the day count is
        // not padded.
        String hms = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return day > 0 ? day + "天" + hms : hms;
    }
}
