/*
 * Contract for a scrollable view that reports its vertical scroll position to ScrollViewCallbacks
 * listeners. It can be scrolled to a given y, and touch interception can be handed to a parent
 * ViewGroup.
 */
package com.baidu.mawmd.corelib.widgets.observablescrollview;

import android.view.ViewGroup;

/**
 * Observable Scrollable view.
 */
public interface ObservableScrollable {
    void scrollVerticallyTo(int y);

    int getCurrentScrollY();

    void addScrollViewCallbacks(ScrollViewCallbacks listener);

    void removeScrollViewCallbacks(ScrollViewCallbacks listener);

    void clearScrollCallbacks();

    /**
     * A single-listener setter that is kept alongside the add and remove methods.
     */
    @Deprecated
    void setScrollViewCallbacks(ScrollViewCallbacks listener);

    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
