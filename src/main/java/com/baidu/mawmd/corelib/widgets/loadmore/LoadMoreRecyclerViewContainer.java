/*
 * Wraps a RecyclerView child in a vertical layout and adds a tappable footer text below it. After
 * init, the scroll listener and footer taps both lead into loadMore, whose guard over mEnabled,
 * mHasMore, mLoading and the handler decides whether a request starts. loadMoreFinish and
 * loadMoreError end the request and choose the footer text. init must be called once the
 * RecyclerView child has been added, before any call that touches the footer.
 */
package com.baidu.mawmd.corelib.widgets.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the RecyclerView and a footer line below it. When the last row comes into view and a
 * further page exists, it calls the LoadMoreHandler once and shows "loading" until
 * loadMoreFinish or loadMoreError. Nothing is loaded before the first loadMoreFinish says there
 * is more.
 */
public class LoadMoreRecyclerViewContainer extends LinearLayout implements LoadMoreContainer {
    private RecyclerView mRecyclerView;
    private TextView mFooter;
    private LoadMoreHandler mHandler;
    /**
     * When false, reaching the end only offers a tap-to-load footer instead of loading.
     */
    private boolean mAutoLoadMore = true;
    private boolean mEnabled = true;
    /**
     * True from the handler call until loadMoreFinish, loadMoreError or disabling; it blocks
     * repeated requests while scrolling continues.
     */
    private boolean mLoading;
    private boolean mHasMore;

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init() {
        // If several children are RecyclerViews, the last one found is used.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) getChildAt(i);
            }
        }
        // Height 0 with weight 1 lets the list take whatever height the footer leaves.
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new TextView(getContext());
        mFooter.setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2.0 this gives 24 px above and below the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(0, padding, 0, padding);
        mFooter.setVisibility(GONE);
        // A footer tap retries after an error or loads in manual mode; loadMore's guard ignores
        // taps while loading or when there is nothing more.
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLastRowVisible()) {
                    if (mAutoLoadMore) {
                        loadMore();
                    } else if (mEnabled && mHasMore && !mLoading) {
                        showFooter("点击加载更多");
                    }
                }
            }
        });
    }

    /**
     * Takes the highest visible adapter position. GridLayoutManager is a LinearLayoutManager, so
     * it goes through the first branch. For staggered grids the maximum across spans is used:
     * spans showing 17 and 19 of 20 items give 19, which counts as the end. Other layout managers
     * leave last at -1, so the result is false, as it is for an empty list.
     */
    private boolean isLastRowVisible() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        return manager != null && manager.getItemCount() > 0 && last >= manager.getItemCount() - 1;
    }

    private void loadMore() {
        if (!mEnabled || !mHasMore || mLoading || mHandler == null) {
            return;
        }
        // Set before calling the handler, because a handler that answers synchronously clears it
        // inside onLoadMore; setting it afterwards would leave it stuck true.
        mLoading = true;
        showFooter("正在加载...");
        mHandler.onLoadMore(this);
    }

    private void showFooter(String text) {
        mFooter.setText(text);
        mFooter.setVisibility(VISIBLE);
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mHandler = handler;
    }

    /**
     * Disabling drops the loading state of an outstanding request and hides the footer; later
     * results keep the footer hidden until loading is enabled again.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            mLoading = false;
            mFooter.setVisibility(GONE);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // The default message differs between an empty list and the end of a non-empty one.
        loadMoreFinish(emptyResult, hasMore, emptyResult ? "暂无数据" : "没有更多了");
    }

    /**
     * @param message shown in the footer when there is no further page
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore, String message) {
        mLoading = false;
        mHasMore = hasMore;
        // While more pages exist, the footer stays hidden until the next load; with loading
        // disabled it stays hidden regardless.
        if (hasMore || !mEnabled) {
            mFooter.setVisibility(GONE);
        } else {
            showFooter(message);
        }
    }

    /**
     * Shows the error; a tap on the footer tries the same page again.
     */
    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mLoading = false;
        // mHasMore is forced true so a footer tap passes loadMore's guard and asks the handler
        // again.
        mHasMore = true;
        showFooter(errorMessage != null ? errorMessage : "加载失败，点击重试");
    }
}
