/*
 * Activity base that delegates page behaviour to a PageCallback from ImplFactory, or to whatever a
 * subclass returns from createPageCallBack. Lifecycle events, loading indicators, request proxies
 * and dispatcher tasks are forwarded to that delegate, which is created in onCreate. Any
 * forwarding method therefore needs onCreate to have run first. The activity also registers on the
 * default EventBus and switches day and night mode when an Integer event arrives. Night mode is
 * shown as an overlay view on the window's decor view, and mIsAddedView tracks whether that
 * overlay is present.
 */
package com.ap.base.ui.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.logger.util.Logger;
import com.ap.base.R;
import com.ap.base.element.PageCallback;
import com.ap.base.factory.ImplFactory;
import com.ap.base.util.PreferenceHelper;
import com.ap.base.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class CommonActivity extends BaseActivity implements PageCallback {
    protected Context mContext;
    /**
     * Assigned once in onCreate; it is null before then.
     */
    private PageCallback pageCallBack;

    private View mNightView = null;
    private WindowManager.LayoutParams mNightViewParam;
    /**
     * True only while mNightView is attached to mDecor. It guards against adding a second overlay
     * and against removing one that is not there.
     */
    private boolean mIsAddedView;
    Window mWindow; // activity的window
    ViewGroup mDecor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The delegate is created before onPageCreate, so a subclass overriding createPageCallBack
        // can supply its own.
        pageCallBack = createPageCallBack();

        pageCallBack.onPageCreate(this);
        // Registration needs the @Subscribe method onEvent below; the bus delivers posted Integer
        // events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        pageCallBack.onPageStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so a night-mode preference saved while the activity was in
        // the background is applied when it returns. The mIsAddedView guard keeps repeated resumes
        // from stacking overlays.
        if ( PreferenceHelper.getInstance().getInt("day_night_key") == PreferenceHelper.MODE_NIGHT) {
            changeToNight();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageCallBack.onPageStop();
    }

    @Override
    protected void onDestroy() {
        // finish also calls the delegate's onPageDestroy, so a finished activity reaches it once
        // from finish and again here. The delegate must tolerate both calls.
        pageCallBack.onPageDestroy();
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        pageCallBack.onPageDestroy();
        super.finish();
    }

    @Override
    public void setContentView(int layoutResID) {
	    super.setContentView(layoutResID);    
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A subclass returns true from onUserPressBack to consume the back key; false falls
            // through to the default handling.
            if (onUserPressBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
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
    public void onPageCreate(Context context) {

    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageStop() {

    }

    @Override
    public void onPageDestroy() {
        // This is the activity's own PageCallback method, separate from the delegate. finish then
        // notifies the delegate, not this method.
        this.finish();
    }

    @Override
    public com.ap.base.net.BaseNetRequester obtainRequestProxy() {
        return pageCallBack.obtainRequestProxy();
    }

    @Override
    public com.ap.base.net.BaseNetRequester createRequestProxy() {
        return pageCallBack.createRequestProxy();
    }

    @Override
    public void runOnDispatcher(Runnable task) {
        pageCallBack.runOnDispatcher(task);
    }

    /**
     * 用户触发了返回键事件
     */
    protected boolean onUserPressBack() {
        // Default false, so back behaves normally unless a subclass overrides this.
        return false;
    }

    protected PageCallback createPageCallBack() {
        return ImplFactory.getInstance().createPageCallBack();
    }

    public PageCallback obtainPageCallBack() {
        return this.pageCallBack;
    }

    /**
     * 变成夜间模式,在DecorView上添加一层遮罩View
     */
    public void changeToNight() {
        if (!mIsAddedView) {
            mWindow = this.getWindow();
            mDecor = (ViewGroup) mWindow.getDecorView();
            // The overlay is not focusable or touchable, so input passes through to the views
            // beneath. The translucent pixel format lets the page show through the overlay.
            mNightViewParam = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            mNightView = new View(this);
            mNightView.setBackgroundResource(R.color.common_color_ff000000);
            // Adding the overlay to the decor view puts it above the whole window content, not
            // just the content layout.
            mDecor.addView(mNightView, mNightViewParam);
            mIsAddedView = true;
        }
    }

    public void changeToDay() {
        // mDecor is kept so a later changeToNight can rebuild the overlay on the same window.
        if (mIsAddedView && mNightView != null) {
            mWindow = null;
            mDecor.removeView(mNightView);
            mNightView = null;
            mIsAddedView = false;
        }
    }

    @Subscribe
    public void onEvent(Integer mode) {
        Logger.log("收到日夜间模式切换广播");
        // The Integer is unboxed for the comparison, so a null event would throw. Any value other
        // than MODE_NIGHT switches to day.
        if (mode == PreferenceHelper.MODE_NIGHT) {
            changeToNight();
        } else {
            changeToDay();
        }
    }
}
