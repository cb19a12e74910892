package com.fenbemex.inovel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are Unix seconds; getDateToString takes millis. Local time zone throughout.
 */
public class TimeUtil {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Free-period bound, e.g. "05-01 10:20". */
    public static String getTimeStr(long seconds) {
        return format("MM-dd HH:mm", seconds * 1000L);
    }

    /** Date of a recharge or consumption record, e.g. "2024-05-01 10:20". */
    public static String getDateTimeStr(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds * 1000L);
    }

    /** VIP expiry day, e.g. "2024-05-01". */
    public static String getDateStr(long seconds) {
        return format("yyyy-MM-dd", seconds * 1000L);
    }

    public static String getDateToString(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * Millis of a "yyyy-MM-dd HH:mm:ss" time; 0 when the text does not parse.
     */
    public static long getTimeStamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
