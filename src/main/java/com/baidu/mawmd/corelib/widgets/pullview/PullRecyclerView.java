/*
 * Compound widget that inflates a RecyclerView inside a pull-to-refresh frame and a load-more
 * container. The constructor reads inner padding attributes, then setupViews installs the refresh
 * header, the check for whether a refresh may start, and the load-more handler. Both gestures are
 * forwarded to a single OnPullListener. Callers end either kind of loading through one of the
 * completeLoading methods, which finish load-more and refresh together. setAdapter wraps every
 * adapter in HeaderAndFooterRecyclerViewAdapter, which getRealAdapter and the header and footer
 * methods depend on.
 */
package com.baidu.mawmd.corelib.widgets.pullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mawmd.corelib.R;
import com.baidu.mawmd.corelib.widgets.loadmore.LoadMoreContainer;
import com.baidu.mawmd.corelib.widgets.loadmore.LoadMoreRecyclerViewContainer;
import com.baidu.mawmd.corelib.widgets.loadmore.LoadMoreHandler;
import com.baidu.mawmd.corelib.widgets.pullview.core.ExStaggeredGridLayoutManager;
import com.baidu.mawmd.corelib.widgets.pullview.core.HeaderAndFooterRecyclerViewAdapter;
import com.baidu.mawmd.corelib.widgets.pullview.core.HeaderFooterHelper;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PullRecyclerView extends LinearLayout {

    RecyclerView recyclerView;
    PtrFrameLayout refreshLayout;
    LoadMoreRecyclerViewContainer loadMoreContainer;
    private OnPullListener onPullListener;

    /**
     * The inner paddings default to 0 and are applied to the RecyclerView itself, not to this
     * layout, at the end of setupViews.
     */
    private int innerPaddingTop;
    private int innerPaddingBottom;
    private int innerPaddingLeft;
    private int innerPaddingRight;

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View mainView = inflate(getContext(), R.layout.view_pull_recyclerview, this);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recycler_view);
        refreshLayout = (PtrFrameLayout) mainView.findViewById(R.id.ptr_frame);
        loadMoreContainer = (LoadMoreRecyclerViewContainer) mainView.findViewById(R.id.load_more_container);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullRecyclerView);

        innerPaddingTop = typedArray.getDimensionPixelOffset(R.styleable.PullRecyclerView_inner_paddingTop, 0);
        innerPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.PullRecyclerView_inner_paddingBottom, 0);
        innerPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.PullRecyclerView_inner_paddingRight, 0);
        innerPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.PullRecyclerView_inner_paddingLeft, 0);

        typedArray.recycle();

        // Runs after the padding fields are read, because setupViews applies them.
        setupViews();
    }

    void setupViews() {

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        // Keeps the refresh indicator visible for at least 600 milliseconds, even when loading
        // finishes sooner.
        refreshLayout.setLoadingMinTime(600);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // An empty list can always be refreshed
                if (recyclerView.getChildCount() == 0) {
                    return true;
                }

                // Refresh is allowed only when the first laid-out child sits exactly at the top
                // edge, which is below the list's inner top padding.
                if (recyclerView.getChildAt(0).getTop() != recyclerView.getPaddingTop()) {
                    return false;
                } else {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                        if (position == 0) {
                            return true;
                        } else if (position == RecyclerView.NO_POSITION) {
                            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0;
                        } else {
                            return false;
                        }

                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                        // Refresh is allowed as soon as any span shows item 0; allSame stays true
                        // only when every span reports NO_POSITION.
                        int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);

                        boolean allSame = true;

                        for (int i = 0; i < positions.length; i++) {
                            if (positions[i] == 0) {
                                return true;
                            }

                            if (positions[i] != RecyclerView.NO_POSITION) {
                                allSame = false;
                            }
                        }
                        // When every span reported NO_POSITION, the positions are queried again
                        // and refresh is allowed only if one of them is 0.
                        if (allSame) {

                            int[] firstPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);

                            for (int i = 0; i < firstPositions.length; i++) {
                                if (firstPositions[i] == 0) {
                                    return true;
                                }
                            }
                            return false;
                        } else {
                            return false;
                        }

                    } else {
                        // Any other layout manager blocks refresh once the list has children.
                        return false;
                    }
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a listener, the refresh starts but nothing finishes it until
                // refreshComplete is called through a completeLoading method.
                if (onPullListener != null) {
                    onPullListener.onRefresh(recyclerView);
                }
            }
        });

        loadMoreContainer.init();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (onPullListener != null) {
                    onPullListener.onLoadMore(recyclerView);
                }
            }
        });

        // Relative padding treats the left value as start and the right value as end, so the two
        // swap in right-to-left layouts; the top value is what the refresh check compares against.
        ViewCompat.setPaddingRelative(recyclerView, innerPaddingLeft, innerPaddingTop, innerPaddingRight, innerPaddingBottom);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        loadMoreContainer.setAutoLoadMore(autoLoadMore);
    }

    /**
     * Returns null when no adapter is set, and throws IllegalStateException when an adapter was
     * set directly on getRecyclerView() rather than through setAdapter.
     */
    public HeaderAndFooterRecyclerViewAdapter getRealAdapter() {

        HeaderAndFooterRecyclerViewAdapter realAdapter;
        if (recyclerView.getAdapter() == null) {
            realAdapter = null;
        } else if (recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter) {
            realAdapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        } else {
            throw new IllegalStateException("Adapter 必须是HeaderAndFooterRecyclerViewAdapter");
        }
        return realAdapter;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        if (getRealAdapter() != null) {
            return getRealAdapter().getInnerAdapter();
        } else {
            return null;
        }
    }

    /**
     * Requires an adapter set through setAdapter, because getRealAdapter returns null otherwise.
     */
    public void notifyDataChanged() {
        getRealAdapter().notifyDataSetChanged();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // A staggered manager is replaced by ExStaggeredGridLayoutManager, which copies only the
        // span count and orientation; the replacement's onMeasure reads a span size lookup, which
        // has to be set on it through getRecyclerView().getLayoutManager().
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            recyclerView.setLayoutManager(new ExStaggeredGridLayoutManager(((StaggeredGridLayoutManager) layoutManager).getSpanCount(), ((StaggeredGridLayoutManager) layoutManager).getOrientation()));
        } else {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void disableWhenHorizontalMove(boolean disable) {
        refreshLayout.disableWhenHorizontalMove(disable);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Finishes load-more and refresh together, so one call serves whichever gesture started the
     * load.
     */
    public void completeLoading(boolean emptyResult, boolean hasMore) {
        loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        refreshLayout.refreshComplete();
    }

    public void completeLoadingWithMessage(boolean emptyResult, boolean hasMore, String msg) {
        loadMoreContainer.loadMoreFinish(emptyResult, hasMore, msg);
        refreshLayout.refreshComplete();
    }

    public void completeLoadingWithError(int errorCode, String errorMsg) {
        loadMoreContainer.loadMoreError(errorCode, errorMsg);
        refreshLayout.refreshComplete();
    }

    public void setRefreshEnabled(boolean flag) {
        refreshLayout.setEnabled(flag);
    }

    public void setLoadMoreEnabled(boolean flag) {
        loadMoreContainer.setLoadMoreEnabled(flag);
    }

    /**
     * Headers and footers are managed by HeaderFooterHelper on the inner RecyclerView.
     */
    public void setHeaderView(View view) {
        HeaderFooterHelper.setHeaderView(recyclerView, view);
    }

    public void setFooterView(View view) {
        HeaderFooterHelper.setFooterView(recyclerView, view);
    }

    public View getFooterView() {
        return HeaderFooterHelper.getFooterView(recyclerView);
    }

    public void removeFooterView() {
        HeaderFooterHelper.removeFooterView(recyclerView);
    }

    /**
     * The caller's adapter becomes the inner adapter that getInnerAdapter returns.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
    }

    public PtrFrameLayout getRefreshView() {
        return refreshLayout;
    }

    /**
     * Only the header view is replaced; the default header installed in setupViews stays
     * registered as a UI handler.
     */
    public void setRefreshHeader(View fzPtrHeader) {
        refreshLayout.setHeaderView(fzPtrHeader);
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    public void setPullToRefresh(boolean flag) {
        refreshLayout.setPullToRefresh(flag);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Both callbacks receive the inner RecyclerView, not this layout.
     */
    public interface OnPullListener {
        void onRefresh(RecyclerView recyclerView);

        void onLoadMore(RecyclerView recyclerView);
    }
}
