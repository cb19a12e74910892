/*
 * Extends GridView with one optional footer. addFooterView wraps the given view in a FrameLayout
 * measured to the grid's inner width and reapplies the current adapter. setAdapter, when a footer
 * is present, installs a wrapper adapter that forwards data positions to the real adapter, fills
 * out the last data row with blank views, then puts the footer in the first cell of a new row
 * followed by blank cells. The wrapper listens to the real adapter so its changes reach the grid.
 */
package com.ap.widget.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView that can end with a footer row as wide as the grid. The adapter is wrapped: the data
 * cells, empty cells up to the end of their row, then the footer and empty cells filling its row.
 */
public class CustomGridView extends GridView {

    /**
     * Columns as last set, never below 1, because the wrapper's row arithmetic divides by it.
     */
    private int mColumns;
    private View mFooter;
    private ListAdapter mAdapter;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // also called by GridView's constructor, before the fields' initializers would run
        super.setNumColumns(numColumns);
        // Values below 1, such as AUTO_FIT, count as one column.
        mColumns = Math.max(numColumns, 1);
    }

    public void addFooterView(View view) {
        FrameLayout footer = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The footer takes the grid's whole inner width rather than one column's, whatever
                // width spec the grid passes.
                int width = CustomGridView.this.getMeasuredWidth() - CustomGridView.this.getPaddingLeft()
                        - CustomGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        footer.addView(view);
        mFooter = footer;
        // Reapplied so an adapter set before the footer gets wrapped.
        if (mAdapter != null) {
            setAdapter(mAdapter);
        }
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        mAdapter = adapter;
        // Without a footer, or when the adapter is cleared with null, the grid gets the adapter as
        // is.
        if (mFooter == null || adapter == null) {
            super.setAdapter(adapter);
            return;
        }
        final BaseAdapter wrapper = new BaseAdapter() {

            private int footerPosition() {
                // The data count rounded up to whole rows, e.g. 7 items in 3 columns give 9, so
                // positions 7 and 8 are blank and the footer sits at 9; with no data it sits at 0.
                return (adapter.getCount() + mColumns - 1) / mColumns * mColumns;
            }

            @Override
            public int getCount() {
                // One more full row after the data, e.g. 9 + 3 = 12 cells for 7 items in 3
                // columns.
                return footerPosition() + mColumns;
            }

            @Override
            public Object getItem(int position) {
                return position < adapter.getCount() ? adapter.getItem(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position < adapter.getCount() ? adapter.getItemId(position) : -1;
            }

            @Override
            public boolean areAllItemsEnabled() {
                // Blank cells and the footer are disabled, so not all items are enabled.
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return position < adapter.getCount() && adapter.isEnabled(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                // Blank and footer cells use ITEM_VIEW_TYPE_IGNORE, so the grid does not recycle
                // them as data rows.
                return position < adapter.getCount() ? adapter.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position < adapter.getCount()) {
                    return adapter.getView(position, convertView, parent);
                }
                // The same footer instance is returned each time, while other cells past the data
                // are new blank views.
                return position == footerPosition() ? mFooter : new View(getContext());
            }
        };
        // Forwards the wrapped adapter's change notices, so the count and footer position are
        // recomputed on the next layout.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                wrapper.notifyDataSetInvalidated();
            }
        });
        super.setAdapter(wrapper);
    }
}
