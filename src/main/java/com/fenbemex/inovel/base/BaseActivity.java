/*
 * Base for activities that wraps each subclass layout in a shared frame holding a title bar, an
 * empty view and a loading view. onCreate runs the subclass hooks in a fixed order: layout id,
 * intent data, title bar, views, listeners, then data. The overridden setContentView places the
 * subclass layout inside that frame, wires up the title bar and status bar, and binds the loading
 * view to the page callback proxy. Back presses go first to the fragment most recently registered
 * through setSelectedFragment, then to the fragment back stack, and only then to the activity
 * itself.
 */
package com.fenbemex.inovel.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ap.base.adapter.CommonAdapter;
import com.ap.base.ui.common.CommonActivity;
import com.ap.widget.handmark.PullToRefreshAdapterViewBase;
import com.ap.widget.handmark.PullToRefreshBase;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.ZzyApplication;
import com.fenbemex.inovel.common.view.PEmptyView;
import com.fenbemex.inovel.common.view.PLoadingView;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;
import com.fenbemex.inovel.impl.RequestProxyImpl;
import com.fenbemex.inovel.inter.ILoading;
import com.fenbemex.inovel.inter.ITitleBar;
import com.fenbemex.inovel.util.CompactUtils;

/**
 * 所有Activity的视图基类
 */
public abstract class BaseActivity extends CommonActivity
        implements BackHandledInterface, ITitleBar, CompactUtils.INoMoreDataLoadedHandler {

    // 支持Fragment返回事件
    protected BaseFragment mFragment;

    /**
     * The container in activity_base_layout that receives the subclass layout; it is set on every
     * call to setContentView.
     */
    protected ViewGroup mWindowRootLayout;

    // 标题栏
    protected PTitleBarView mPTitleBarView;

    // 空视图
    protected PEmptyView mPEmptyView;

    // 加载进度视图
    protected ILoading mPLoading;

    // ListView
    protected PullToRefreshAdapterViewBase mListView;

    /**
     * Created in onCreate before setContentView, because setContentView only styles the status bar
     * when this is non-null. It is released in onDestroy.
     */
    private ImmersionBar mImmersionBar;

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        // Called from BaseFragment.onStart, so the fragment started most recently is the one that
        // gets the first chance at back presses.
        this.mFragment = selectedFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //--------------------------------沉浸式状态栏 start-------------------------
        // Made before setContentView, which colours the status bar with it.
        mImmersionBar = ImmersionBar.with(this);
        //--------------------------------沉浸式状态栏 end---------------------------

        setContentView(getSplashPageResId());

        // Runs before the init hooks, so whatever it reads from the intent is already stored when
        // the title bar, views and data are set up.
        getIntentData();

        initTitleBar();

        initView();

        initListener();

        initData();

        // Assigned after the init hooks have run, so these values replace anything the hooks put
        // in these inherited animation fields.
        mWindowSlideInAni = R.anim.activity_open_from_right;
        mWindowSlideOutAni = R.anim.activity_close_from_right;

        //设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //--------------------------------umeng_push start-------------------------
        PushAgent.getInstance(this).onAppStart();
        //--------------------------------umeng_push end---------------------------
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setContentView(int layoutResId) {
        // 包装布局
        super.setContentView(R.layout.activity_base_layout);
        // 窗体布局
        mWindowRootLayout = (ViewGroup) findViewById(R.id.window_layout);
        // 标题栏
        mPTitleBarView = (PTitleBarView) findViewById(R.id.base_title_bar);
        // 空提示布局
        mPEmptyView = (PEmptyView) findViewById(R.id.base_empty);
        // 加载进度条布局
        mPLoading = (PLoadingView) findViewById(R.id.base_loading);
        // 加载子布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // View
        View childView = inflater.inflate(layoutResId, null);
        // The child was inflated with no parent, so its root layout parameters were dropped; here
        // it is given full width and height inside the window container.
        mWindowRootLayout.addView(childView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 有标题栏时绑定标题栏并设置状态栏
        if (mPTitleBarView != null) {
            // The title bar reports its presses to this activity through the ITitleBar callbacks
            // below.
            mPTitleBarView.setTitleBar(this);
            //--------------------------------沉浸式状态栏 start-------------------------
            if (mImmersionBar != null) {
                // A white status bar with dark icons, padded by the title bar. It is only applied
                // when the layout has a title bar and mImmersionBar already exists, so a
                // setContentView call made before onCreate gets no status-bar styling.
                mImmersionBar.statusBarColor(R.color.common_color_FFFFFF)
                        .titleBar(mPTitleBarView)
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .init();
            }
            //--------------------------------沉浸式状态栏 end---------------------------
        }

        // 对进度的绑定
        if (mPLoading != null) {
            obtainPageCallBackImpl().bindLoadingView(mPLoading);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //--------------------------------umeng_a start-------------------------
        if (ZzyApplication.analyticsEnabled) {
            // Session and page tracking use the concrete class name, so each subclass is reported
            // as its own page.
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
        //--------------------------------umeng_a end---------------------------
    }

    @Override
    protected void onPause() {
        super.onPause();
        //--------------------------------umeng_a start-------------------------
        if (ZzyApplication.analyticsEnabled) {
            // Mirrors onResume. Both check analyticsEnabled, so the switch must not change between them.
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
        //--------------------------------umeng_a end---------------------------
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        //--------------------------------沉浸式状态栏 start-------------------------
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        //--------------------------------沉浸式状态栏 end---------------------------
    }

    @Override
    public void onBackPressed() {
        // If the selected fragment returns true, the press stops there. Otherwise, with one
        // back-stack entry, that entry is popped and the activity stays open; with zero entries,
        // the activity handles the press as usual and is usually closed.
        if (mFragment == null || !mFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    public RequestProxyImpl obtainRequestProxyImpl() {
        // Casts whatever the superclass proxy returns, so a proxy of another type throws
        // ClassCastException here.
        return (RequestProxyImpl) super.obtainRequestProxy();
    }

    public PageCallBackProxyImpl obtainPageCallBackImpl() {
        return (PageCallBackProxyImpl) super.obtainPageCallBack();
    }

    /**
     * This and the hooks after it do nothing here; subclasses override the title-bar and
     * list-loading callbacks they need.
     */
    @Override
    public void onTitlePressed() {

    }

    @Override
    public void onTitleLeftTipPressed() {

    }

    @Override
    public void onTitleRightTipPressed() {

    }

    @Override
    public void onMoreDataLoaded() {

    }

    @Override
    public void onNoMoreDataLoaded() {

    }

    @Override
    public void onEmptyDataSetLoaded() {

    }

    /**
     * 添加ListView
     */
    protected void bindListView(PullToRefreshAdapterViewBase listView, final CommonAdapter dataAdapter) {
        // Only pull-down is turned on, so in practice only onPullDownToRefresh fires unless a
        // subclass changes the mode.
        mListView = listView;
        // 设定拖动模式
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新
        // 绑定ListView
        obtainPageCallBackImpl().bindListView(listView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offset 0 with clearing set reloads the list from the start.
                loadContinues(0, false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter's item count is used as the next offset; with 20 items shown,
                // loading continues from offset 20 and keeps the current rows.
                loadContinues(dataAdapter.getCount(), false, false);
            }
        });
    }

    /**
     * Does nothing by default; subclasses that call bindListView override it to fetch a page
     * starting at offset.
     */
    protected void loadContinues(int offset, boolean isStartLoading, boolean isNeedClear) {

    }

    /**
     * 获取传递数据
     */
    protected abstract void getIntentData();

    /**
     * 获取启动页面的布局
     */
    protected abstract int getSplashPageResId();

    /**
     * 初始化标题栏
     */
    protected abstract void initTitleBar();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化Listener
     */
    protected abstract void initListener();

    /**
     * 初始化Data
     */
    protected abstract void initData();

}
