/*
 * Serializable bookmark record with two public string fields.
 */
package com.fenbemex.inovel.read.bean.support;

import java.io.Serializable;

/**
 * 书签条目: 章节标题和摘录。
 */
public class BookMark implements Serializable {
    public String title;
    public String desc;
}
