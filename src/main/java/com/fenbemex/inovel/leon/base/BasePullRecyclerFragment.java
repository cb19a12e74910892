/*
 * Checks that the layout supplied the pull view and lets the subclass configure it. It then routes
 * pull-down and pull-up events to the subclass's abstract onRefresh and onLoadMore.
 */
package com.fenbemex.inovel.leon.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.baidu.mawmd.corelib.widgets.pullview.PullRecyclerView;
import com.fenbemex.inovel.R;

/**
 * BaseRecyclerFragment for a PullRecyclerView with id pull_recycler_view: pull down reaches
 * onRefresh, pull up onLoadMore.
 */
public abstract class BasePullRecyclerFragment extends BaseFragment {

    @BindView(R.id.pull_recycler_view) protected PullRecyclerView mPullRecyclerView;

    @Override
    public void initView(View parent, Bundle saveInstance) {
        if (null == mPullRecyclerView) {
            // Fails early with a clear message when the layout lacks the view, instead of with a
            // null pointer later.
            throw new IllegalArgumentException("布局文件中缺少id为pull_recycler_view的PullRecyclerView");
        }
        // Subclass setup runs before the pull listener is attached.
        initView(mPullRecyclerView);
        mPullRecyclerView.setOnPullListener(new PullRecyclerView.OnPullListener() {
            @Override
            public void onRefresh(RecyclerView recyclerView) {
                // Qualified with the outer class, because an unqualified call here would resolve
                // to the listener's own onRefresh and recurse.
                BasePullRecyclerFragment.this.onRefresh(recyclerView);
            }

            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                BasePullRecyclerFragment.this.onLoadMore(recyclerView);
            }
        });
    }

    protected abstract void initView(PullRecyclerView pullRecyclerView);

    protected abstract void onRefresh(RecyclerView recyclerView);

    protected abstract void onLoadMore(RecyclerView recyclerView);
}
