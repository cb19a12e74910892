/*
 * Callbacks from BaseReadView to the reading screen; pages count from 0.
 */
package com.fenbemex.inovel.read.view.readview;

/**
 * 翻页控件通知阅读页的事件，章节号从 1 开始。
 */
public interface OnReadStateChangeListener {

    void onChapterChanged(int chapter);

    void onPageChanged(int chapter, int page);

    /** 章节未缓存，需要加载 */
    void onLoadChapterFailure(int chapter);

    void onCenterClick();

    void onFlip();
}
