/*
 * Presents the inner adapter's items shifted down by one when a header is set, with a footer at
 * the end. Positions are translated by subtracting getHeaderViewsCount in getItemViewType and
 * onBindViewHolder, and by adding it in the observer, so both directions must agree if the header
 * count changes. Header and footer get reserved view types and are never bound; every other call
 * goes to the inner adapter.
 */
package com.baidu.mawmd.corelib.widgets.pullview.core;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter with an optional header row before its items and an optional footer row after
 * them. Changes reported by the inner adapter are passed on with the header offset.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved types at the bottom of the int range; the inner adapter must not return these
     * values, or its rows would be treated as header or footer views.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private View mHeaderView;
    private View mFooterView;

    /**
     * Forwards the inner adapter's notifications with positions shifted by the header; with a
     * header, an insert at inner position 0 is reported at 1. Moves fall back to a full refresh.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // This registration is what keeps this adapter's positions in step with changes reported
        // by the inner adapter.
        mInnerAdapter.registerAdapterDataObserver(mObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Sets or, with null, removes the header row.
     */
    public void setHeaderView(View view) {
        mHeaderView = fullWidth(view);
        notifyDataSetChanged();
    }

    /**
     * Sets or, with null, removes the footer row.
     */
    public void setFooterView(View view) {
        mFooterView = fullWidth(view);
        notifyDataSetChanged();
    }

    /**
     * Only a view without layout params gets full width and wrapped height; params that are
     * already set are kept.
     */
    private static View fullWidth(View view) {
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public int getHeaderViewsCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public boolean isHeader(int position) {
        return mHeaderView != null && position == 0;
    }

    /**
     * With a header, three inner items and a footer, the count is 5 and the footer is position 4.
     */
    public boolean isFooter(int position) {
        return mFooterView != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + mInnerAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // Header and footer holders wrap the stored views directly; ViewHolder is abstract,
            // hence the empty subclass.
            return new RecyclerView.ViewHolder(viewType == TYPE_HEADER ? mHeaderView : mFooterView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as set and are never rebound.
        if (!isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewsCount());
        }
    }

    /**
     * In a grid the header and footer each take a whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The layout manager must be set on the RecyclerView before this adapter is attached;
        // otherwise no span lookup is installed. Each lookup receives this adapter and the grid's
        // span count.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(this, grid.getSpanCount()));
        } else if (manager instanceof ExStaggeredGridLayoutManager) {
            ExStaggeredGridLayoutManager grid = (ExStaggeredGridLayoutManager) manager;
            grid.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(this, grid.getSpanCount()));
        }
    }
}
