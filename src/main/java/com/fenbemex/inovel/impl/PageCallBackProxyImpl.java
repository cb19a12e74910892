/*
 * A page callback that keeps the page context and optional list and loading views. It turns
 * show/hide loading and message requests into UI actions run through runOnDispatcher. Views are
 * attached after creation with the bind methods; show and hide skip any view that was never bound.
 */
package com.fenbemex.inovel.impl;

import android.content.Context;
import android.os.Handler;

import com.ap.base.element.BasePage;
import com.ap.base.net.BaseNetRequester;
import com.ap.widget.handmark.PullToRefreshAdapterViewBase;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.inter.ILoading;

public class PageCallBackProxyImpl extends BasePage {

    private PullToRefreshAdapterViewBase pListView;

    private ILoading iLoading;

    private Context context;

    @Override
    public void onPageCreate(Context context) {
        super.onPageCreate(context);
        this.context = context;
    }

    @Override
    public BaseNetRequester createRequestProxy() {
        // The no-argument Handler uses the Looper of the calling thread, and the requester
        // receives that handler.
        return new RequestProxyImpl(new Handler());
    }

    @Override
    public void hideLoading() {
        // Ends both a pending pull-to-refresh and the loading view, so one call covers list and
        // full-page loading.
        runOnDispatcher(new Runnable() {
            @Override
            public void run() {
                if (pListView != null) {
                    pListView.onRefreshComplete();
                }

                if (iLoading != null) {
                    iLoading.hide();
                }

            }
        });
    }

    @Override
    public void showLoading() {
        runOnDispatcher(new Runnable() {
            @Override
            public void run() {
                if (iLoading != null) {
                    iLoading.show();
                }

            }
        });
    }

    public void bindListView(PullToRefreshAdapterViewBase pListView) {
        this.pListView = pListView;
    }

    public void bindLoadingView(ILoading iLoading) {
        this.iLoading = iLoading;
    }

    /**
     * 获取当前页面 的上下文
     *
     * @return context.
     */
    public Context getPageContext() {
        // Null until onPageCreate has run; showMessage passes this to the toast.
        return context;
    }

    @Override
    public void showMessage(String message) {
        PToastView.showShortToast(getPageContext(), message);
    }

}
