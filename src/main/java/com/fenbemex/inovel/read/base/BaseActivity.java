/*
 * onCreate runs a fixed setup: it disables swipe back, sets the subclass layout and applies the
 * status bar color. It then binds views, injects through the app component, and calls initData and
 * configViews. Subclasses supply the four abstract methods and get a lazily created loading dialog
 * plus helpers for view visibility and full-screen mode. onDestroy dismisses the dialog and
 * unbinds the views.
 */
package com.fenbemex.inovel.read.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ap.base.ui.common.CommonActivity;
import com.fenbemex.inovel.ZzyApplication;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;
import com.fenbemex.inovel.impl.RequestProxyImpl;
import com.fenbemex.inovel.leon.injectors.compontents.AppComponent;
import com.fenbemex.inovel.read.view.loadding.CustomDialog;

/**
 * 阅读页的基类: CommonActivity 提供 mContext、EventBus 注册和页面回调，这里加上布局、ButterKnife、
 * Dagger 注入、加载框和显隐工具。
 */
public abstract class BaseActivity extends CommonActivity {

    /**
     * Read in onCreate, so a subclass must set it before super.onCreate. 0 means keep the window's
     * color, so fully transparent black cannot be chosen here. The color is applied only on
     * Lollipop and later.
     */
    protected int statusBarColor = 0;
    private CustomDialog dialog;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 翻页手势与侧滑返回冲突
        setSwipeBackEnable(false);
        setContentView(getLayoutId());
        if (statusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        // Binding comes after setContentView so the views exist, and injection comes after binding
        // so initData and configViews see both views and injected fields. The application must be
        // a ZzyApplication for the cast to work.
        mUnbinder = ButterKnife.bind(this);
        setupActivityComponent(((ZzyApplication) getApplication()).getApplicationComponent());
        initData();
        configViews();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so no dialog is left showing on a destroyed
        // activity.
        dismissDialog();
        super.onDestroy();
        if (mUnbinder != null) mUnbinder.unbind();
    }

    public abstract int getLayoutId();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void initData();

    public abstract void configViews();

    public RequestProxyImpl obtainRequestProxyImpl() {
        return (RequestProxyImpl) super.obtainRequestProxy();
    }

    public PageCallBackProxyImpl obtainPageCallBackImpl() {
        return (PageCallBackProxyImpl) super.obtainPageCallBack();
    }

    public CustomDialog getDialog() {
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    public void showDialog() {
        // Skipped while the activity is finishing, since a dialog needs a live window.
        if (!isFinishing()) getDialog().show();
    }

    public void hideDialog() {
        if (dialog != null) dialog.hide();
    }

    /**
     * Unlike hideDialog, this drops the instance, so the next getDialog builds a new one.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void gone(final View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    protected void visible(final View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    protected boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }
}
