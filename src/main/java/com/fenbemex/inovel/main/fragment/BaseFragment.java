/*
 * Base for fragments that inflate their layout once, keep the root view across view destruction
 * and run setup once per instance. onCreate marks the fragment as new. The first onViewCreated
 * then calls findView and initListener, binds any loading view and calls initData, in that order,
 * and clears the mark so a reused root is not set up again. Subclasses supply the layout id and
 * override the empty hooks. List fragments call bindListView and implement loadContinues for
 * paging.
 */
package com.fenbemex.inovel.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ap.base.adapter.CommonAdapter;
import com.ap.base.ui.common.CommonFragment;
import com.ap.widget.handmark.PullToRefreshAdapterViewBase;
import com.ap.widget.handmark.PullToRefreshBase;
import com.fenbemex.inovel.common.view.PEmptyView;
import com.fenbemex.inovel.common.view.PLoadingView;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;
import com.fenbemex.inovel.impl.RequestProxyImpl;
import com.fenbemex.inovel.inter.IBaseFragment;
import com.fenbemex.inovel.inter.ILoading;
import com.fenbemex.inovel.util.CompactUtils;

public abstract class BaseFragment extends CommonFragment implements
        IBaseFragment, CompactUtils.INoMoreDataLoadedHandler {

    /**
     * Subclasses set this before or in findView; onViewCreated binds it to the page callback only
     * when it is non-null.
     */
    protected ILoading mPLoading;
    public View mRootView;
    protected Context mContext;
    protected PTitleBarView mPTitleBarView;
    protected boolean mIsHidden;
    /**
     * True from onCreate until the first onViewCreated finishes its setup.
     */
    protected boolean mViewCreated;
    protected PullToRefreshAdapterViewBase mListView;
    protected PEmptyView mPEmptyView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mViewCreated)
            mViewCreated = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // The cached root is reused, so a later onCreateView after onDestroyView returns the same
        // view without inflating. A layout id of 0 or less with no cached root returns null.
        if (mRootView == null && getCreateViewLayoutId() > 0) {
            mRootView = inflater.inflate(getCreateViewLayoutId(), container,
                    false);
            // Consuming every touch stops it from reaching the views of fragments underneath this
            // one.
            mRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        return mRootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (mViewCreated) {
            findView(view, savedInstanceState);
            initListener();
            mViewCreated = false;
            // Done after findView so a loading view assigned there is bound before initData starts
            // requests.
            if (mPLoading != null) {
                obtainPageCallBackImpl().bindLoadingView(mPLoading);
            }
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.mIsHidden = hidden;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the kept root from its old parent lets the next onCreateView return it into a
        // new container, because a view that still has a parent cannot be added elsewhere.
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /**
     * Unchecked cast to the caller's type. It searches only within mRootView, so it works only
     * after onCreateView has produced a root.
     */
    public final <VIEW extends View> VIEW findViewById(@IdRes int id) {
        return (VIEW) mRootView.findViewById(id);
    }

    public RequestProxyImpl obtainRequestProxyImpl() {
        return (RequestProxyImpl) super.obtainRequestProxy();
    }

    public PageCallBackProxyImpl obtainPageCallBackImpl() {
        return (PageCallBackProxyImpl) super.obtainPageCallBack();
    }

    public PLoadingView obtainPLoadingView() {
        return (PLoadingView) mPLoading;
    }

    protected void bindListView(PullToRefreshAdapterViewBase listView, final CommonAdapter dataAdapter) {
        mListView = listView;
        // With PULL_FROM_START only the pull-down gesture is active until the mode is changed.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        obtainPageCallBackImpl().bindListView(listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down restarts from offset 0 and asks for the list to be cleared.
                loadContinues(0, false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up uses the current item count as the next offset and keeps the list; for
                // example, 20 loaded items request from 20.
                loadContinues(dataAdapter.getCount(), false, false);
            }
        });
    }

    protected void loadContinues(int start, boolean loadMore, boolean clearList) {
        // override it in subClass

    }

    @Override
    public void onMoreDataLoaded() {

    }

    @Override
    public void onNoMoreDataLoaded() {
        // Shows a short toast saying there is no more data.
        PToastView.showShortToast(mContext, "已无更多数据");
    }

    @Override
    public void onEmptyDataSetLoaded() {

    }

}
