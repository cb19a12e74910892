package com.fenbemex.inovel.read.bean.support;

/**
 * 阅读主题选项，theme 为 ThemeManager 中的序号。
 */
public class ReadTheme {
    public int theme;
}
