package com.ap.base.util;

public class StringUtils {

    public static boolean isValid(String str) {
        return StringUtils2.isValid(str);
    }
}
