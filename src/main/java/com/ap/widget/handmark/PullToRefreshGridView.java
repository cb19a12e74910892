/*
 * Specialises the adapter-view pull base to a grid: createRefreshableView hands it a
 * CustomGridView built from this container's own context and layout attributes.
 */
package com.ap.widget.handmark;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ap.widget.gridview.CustomGridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new CustomGridView(context, attrs);
    }
}
