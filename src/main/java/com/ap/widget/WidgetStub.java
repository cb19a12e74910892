package com.ap.widget;

/**
 * 空的占位类
 */
public class WidgetStub {
}
