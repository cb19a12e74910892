/*
 * Static helper; equals treats two nulls as equal.
 */
package com.fenbemex.inovel.leon.utils;

public class Tool {

    /**
     * Null-safe equality.
     */
    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
