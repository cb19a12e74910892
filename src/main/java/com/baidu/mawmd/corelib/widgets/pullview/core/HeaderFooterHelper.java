/*
 * Static shortcuts that let callers holding only the RecyclerView change its header and footer.
 * Each call looks the adapter up again, so the wrapping adapter must be set first.
 */
package com.baidu.mawmd.corelib.widgets.pullview.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header and footer of a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter;
 * with any other adapter (or none) they do nothing and getFooterView returns null.
 */
public class HeaderFooterHelper {

    /**
     * The adapter is read at call time, so a wrapper set later is picked up by later calls.
     */
    private static HeaderAndFooterRecyclerViewAdapter adapter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
    }

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = adapter(recyclerView);
        if (adapter != null) {
            adapter.setHeaderView(view);
        }
    }

    public static void setFooterView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = adapter(recyclerView);
        if (adapter != null) {
            adapter.setFooterView(view);
        }
    }

    public static View getFooterView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = adapter(recyclerView);
        return adapter == null ? null : adapter.getFooterView();
    }

    /**
     * Passing null removes the footer row and refreshes the whole list.
     */
    public static void removeFooterView(RecyclerView recyclerView) {
        setFooterView(recyclerView, null);
    }
}
