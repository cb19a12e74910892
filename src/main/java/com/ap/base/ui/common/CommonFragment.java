/*
 * Fragment counterpart of CommonActivity. It creates a PageCallback delegate in onCreate, using
 * the host activity as the context. Start, stop and destroy are forwarded to the delegate, as are
 * loading indicators, request proxies and dispatcher tasks. The fragment's own PageCallback
 * lifecycle methods do nothing.
 */
package com.ap.base.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ap.base.element.PageCallback;
import com.ap.base.factory.ImplFactory;
import com.ap.base.net.BaseNetRequester;

public abstract class CommonFragment extends Fragment implements PageCallback {
    /**
     * Null until onCreate; every forwarding method depends on it.
     */
    private PageCallback pageCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may override createPageCallBack to supply their own delegate before
        // onPageCreate is called.
        pageCallBack = createPageCallBack();

		// In onCreate the fragment is already attached, so getActivity returns the host that the
		// delegate receives as its context.
		pageCallBack.onPageCreate(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        pageCallBack.onPageStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        pageCallBack.onPageStop();
    }

    @Override
    public void onDestroy() {
        // The delegate is notified before super.onDestroy, while the fragment's state is still
        // intact.
        pageCallBack.onPageDestroy();
        super.onDestroy();
    }

    @Override
    public void onPageCreate(Context context) {

    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageStop() {

    }

    /**
     * Unlike CommonActivity, which finishes the activity here, this method does nothing.
     */
    @Override
    public void onPageDestroy() {

    }

    @Override
    public void showLoading() {
        pageCallBack.showLoading();
    }

    @Override
    public void hideLoading() {
        pageCallBack.hideLoading();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public BaseNetRequester obtainRequestProxy() {
        return pageCallBack.obtainRequestProxy();
    }

    @Override
    public BaseNetRequester createRequestProxy() {
        return pageCallBack.createRequestProxy();
    }

    @Override
    public void runOnDispatcher(Runnable task) {
        pageCallBack.runOnDispatcher(task);
    }

    protected PageCallback createPageCallBack() {
        return ImplFactory.getInstance().createPageCallBack();
    }

    public PageCallback obtainPageCallBack() {
        return this.pageCallBack;
    }
}
