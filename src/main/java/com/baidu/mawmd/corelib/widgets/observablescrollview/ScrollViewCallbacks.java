/*
 * A single callback reporting vertical scroll position and drag state.
 */
package com.baidu.mawmd.corelib.widgets.observablescrollview;

/**
 * Listener of an ObservableScrollable.
 */
public interface ScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
}
