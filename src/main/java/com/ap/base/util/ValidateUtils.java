package com.ap.base.util;

public class ValidateUtils {

    /**
     * True for a successful HTTP status (200-299) given as text.
     */
    public static boolean isHttpSuccessCode(String code) {
        return code != null && code.matches("2\\d\\d");
    }
}
