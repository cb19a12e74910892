/*
 * Binds and unbinds mRecyclerView on a BaseRecyclerFragment; unbind may be called only once.
 */
package com.fenbemex.inovel.leon.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbemex.inovel.R;

/**
 * ButterKnife binding that sets mRecyclerView from R.id.recycler_view in the source view.
 */
public class BaseRecyclerFragment_ViewBinding implements Unbinder {
    private BaseRecyclerFragment target;

    @UiThread
    public BaseRecyclerFragment_ViewBinding(BaseRecyclerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or is not a RecyclerView, naming the
        // field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRecyclerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw, and the binding stops referencing the
        // fragment.
        this.target = null;

        target.mRecyclerView = null;
    }
}
