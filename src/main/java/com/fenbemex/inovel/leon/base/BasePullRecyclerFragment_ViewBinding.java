/*
 * ButterKnife binding for BasePullRecyclerFragment: the constructor finds pull_recycler_view in
 * the source view and assigns it to the fragment, and fails if that view is missing or not a
 * PullRecyclerView.
 */
package com.fenbemex.inovel.leon.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mawmd.corelib.widgets.pullview.PullRecyclerView;
import com.fenbemex.inovel.R;

public class BasePullRecyclerFragment_ViewBinding implements Unbinder {
    private BasePullRecyclerFragment target;

    @UiThread
    public BasePullRecyclerFragment_ViewBinding(BasePullRecyclerFragment target, View source) {
        this.target = target;

        target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler_view, "field 'mPullRecyclerView'", PullRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePullRecyclerFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRecyclerView = null;
    }
}
