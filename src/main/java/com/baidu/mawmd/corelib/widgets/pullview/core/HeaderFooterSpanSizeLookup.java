/*
 * Span size lookup that gives header and footer positions of a HeaderAndFooterRecyclerViewAdapter
 * the whole row width, and every other item one span.
 */
package com.baidu.mawmd.corelib.widgets.pullview.core;

import android.support.v7.widget.GridLayoutManager;

public class HeaderFooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private HeaderAndFooterRecyclerViewAdapter checker;
    private int spanCount = 1;

    public HeaderFooterSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanCount) {
        this.checker = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // With spanCount 3, a header or footer gets 3 and each normal item gets 1.
        boolean isHeaderOrFooter = checker.isHeader(position) || checker.isFooter(position);
        return isHeaderOrFooter ? spanCount : 1;
    }
}
