/*
 * Joins values into cache key strings.
 */
package com.fenbemex.inovel.read.util;

/**
 * 阅读模块的字符串工具。
 */
public class StringUtils {

    /** 把各部分用 "-" 连成一个缓存 key */
    public static String creatAcacheKey(Object... param) {
        StringBuilder key = new StringBuilder();
        for (Object o : param) {
            // The separator goes only between parts, e.g. (b1, 3) gives b1-3.
            if (key.length() > 0) key.append('-');
            key.append(o);
        }
        return key.toString();
    }
}
