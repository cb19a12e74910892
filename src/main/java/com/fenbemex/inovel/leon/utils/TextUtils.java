/*
 * Null-tolerant string helpers built on the platform TextUtils.
 */
package com.fenbemex.inovel.leon.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TextUtils {

    public static boolean isEmpty(@Nullable CharSequence str) {
        return android.text.TextUtils.isEmpty(str);
    }

    public static boolean isNoEmpty(@Nullable CharSequence str) {
        return !isEmpty(str);
    }

    @NonNull
    public static String nonNull(@Nullable CharSequence str) {
        // Removes every "null" or "NULL" substring, not just a whole word, so "nullable" becomes
        // "able".
        return isEmpty(str) ? "" : str.toString().replace("null","").replace("NULL","");
    }

    public static boolean equals(String a, String b) {
        // Case-insensitive match that is false if either side is null or empty, so two empty
        // strings are unequal.
        return !isEmpty(a) && !isEmpty(b) && android.text.TextUtils.equals(a.toLowerCase(), b.toLowerCase());
    }

    /**
     * 手机号验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isMobile(String str) {
        if (android.text.TextUtils.isEmpty(str))
            return false;
        // The whole string must be 11 digits: 1, then 3 to 9, then nine more. "13800000000" passes
        // and "12800000000" fails.
        return str.matches("[1][3456789]\\d{9}");
    }

}
