/*
 * Staggered grid layout manager that, before each measure pass, asks a
 * GridLayoutManager.SpanSizeLookup for every item's span size. Items reported wider than one span
 * are flagged full-span, so headers and footers sized by HeaderFooterSpanSizeLookup stretch across
 * all columns. The lookup must be set before the first measure.
 */
package com.baidu.mawmd.corelib.widgets.pullview.core;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private final String simpleName = this.getClass().getSimpleName();

    /**
     * Read without a null check in onMeasure.
     */
    GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        // Visits every item on each measure, fetching its view from the recycler; any failure is
        // printed and that item is skipped.
        for (int i = 0; i < getItemCount(); i++) {
            int spanSize = spanSizeLookup.getSpanSize(i);
            if (spanSize > 1) {
                try {

                    View view = recycler.getViewForPosition(i);
                    if (view != null) {
                        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                        lp.setFullSpan(true);

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Called after the full-span flags are set, so they take effect in this pass.
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
