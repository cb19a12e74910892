/*
 * Base for the app's activities: each screen is built inside a shared layout with a title bar, a
 * full-window overlay is drawn while night mode is on, and navigation gets slide transitions.
 * onCreate pushes the activity onto ActivityStack, wraps the subclass layout through
 * setContentView, and registers with EventBus. It then applies the stored day/night mode and runs
 * the subclass hooks in a fixed order. Later mode changes arrive as Integer events on onEvent,
 * which adds or removes the overlay. onDestroy undoes these steps: it unregisters, drops the
 * overlay, unbinds views and removes the activity from the stack.
 */
package com.fenbemex.inovel.leon.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.logger.util.Logger;
import com.ap.base.ui.ActivityStack;
import com.ap.base.util.PreferenceHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.ZzyApplication;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.inter.ITitleBar;
import com.fenbemex.inovel.leon.injectors.compontents.AppComponent;
import com.fenbemex.inovel.read.view.loadding.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends RxAppCompatActivity implements ITitleBar {
    /**
     * Shared by all subclasses; setting either id to 0 turns that transition off for every
     * activity, because the try methods skip a zero id.
     */
    public static int mWindowSlideInAni  = R.anim.activity_open_from_right;
    public static int mWindowSlideOutAni = R.anim.activity_close_from_right;
    PTitleBarView mPTitleBarView;
    RelativeLayout mWindowRootLayout;
    private CustomDialog dialog;
    private boolean mNowMode;
    /**
     * True only while mNightView is attached to the window manager; it keeps the overlay from
     * being added twice or removed when absent.
     */
    private boolean mIsAddedView;
    private WindowManager mWindowManager  = null;
    private View mNightView   = null;
    private WindowManager.LayoutParams mNightViewParam   = null;
    private Unbinder mUnBinder;
    private ImmersionBar mImmersionBar;
    
    /**
     * Casts the Application, so the app must run with ZzyApplication as its application class or
     * this throws ClassCastException.
     */
    protected AppComponent getApplicationComponent() {
        return ((ZzyApplication) getApplication()).getApplicationComponent();
    }
    
    /**
     * Default no-op title bar callbacks; subclasses override the ones they need.
     */
    @Override public void onTitlePressed() { }
    
    @Override public void onTitleLeftTipPressed() { }
    
    @Override public void onTitleRightTipPressed() { }
    
    protected abstract void injectorCompontent();
    
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        // Made before setContentView, which colours the status bar with it.
        mImmersionBar = ImmersionBar.with(this);
        setContentView(getLayoutResID());
        // Any stored value other than MODE_NIGHT leaves the screen in day mode.
        int nightMode = PreferenceHelper.getInstance().getInt("day_night_key");
        // Registered before the hooks run so mode events can reach onEvent; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        if (nightMode == PreferenceHelper.MODE_NIGHT) {
            changeToNight();
        }
        init(savedInstanceState);
    }
    
    /**
     * injectorCompontent runs first so injected objects are ready for the title bar, views,
     * listeners and data loading that follow; portrait orientation is applied last.
     */
    private void init(Bundle savedInstanceState) {
        injectorCompontent();
        initTitleBar();
        initView(savedInstanceState);
        initListener();
        initData();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    @Override public void onResume() {
        super.onResume();
        // Page tracking runs only when analytics is enabled app-wide; onPause checks the same flag
        // so start and end calls stay paired, and the page name is the concrete subclass's simple
        // name.
        if(ZzyApplication.analyticsEnabled){
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
    }
    
    @Override public void onPause() {
        super.onPause();
        if(ZzyApplication.analyticsEnabled) {
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
        
    }
    
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The night overlay sits in the window manager, so it goes with the activity.
        changeToDay();
        // mUnBinder is assigned in setContentView, so this relies on onCreate having called it.
        mUnBinder.unbind();
        if (mImmersionBar != null){
            mImmersionBar.destroy();
        }
        System.gc();
        ActivityStack.getInstance().removeActivity(this);
    }
    
    protected abstract void initListener();
    
    protected abstract void initData();
    
    protected abstract void initView(Bundle savedInstanceState);
    
    //初始化titlebar,如果没有标题可以不用特意实现
    protected abstract void initTitleBar();
    
    //获取布局id。如果有标准titlebar,则指的是titlebar下方的布局id
    protected abstract int getLayoutResID();
    
    // Inflates the given layout into the base layout below the title bar
    @Override public void setContentView(@LayoutRes int layoutResID) {
        // Whatever id is passed, the activity's real content view is activity_base_layout; the
        // subclass layout is inflated without a parent and added to window_layout, filling it.
        super.setContentView(R.layout.activity_base_layout);
        mWindowRootLayout = findViewById(R.id.window_layout);
        mPTitleBarView = findViewById(R.id.base_title_bar);
        View childLayout = LayoutInflater.from(this).inflate(layoutResID, null);
        mWindowRootLayout.addView(childLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        
        // If base_title_bar is not found, the title bar callbacks and status bar setup are both
        // skipped.
        if (mPTitleBarView != null) {
            mPTitleBarView.setTitleBar(this);
            if (mImmersionBar != null){
                // Colours the status bar white with dark text and ties it to the title bar view.
                mImmersionBar.statusBarColor(R.color.common_color_FFFFFF)
                        .titleBar(mPTitleBarView).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
            }
        }
        // Bound after the child layout is attached so ButterKnife can find the subclass's views;
        // the binder is released in onDestroy.
        mUnBinder = ButterKnife.bind(this);
    }
    
    /**
     * Forward navigation slides the new screen in and gives the leaving screen no animation.
     */
    @Override public void startActivity(Intent intent) {
        super.startActivity(intent);
        tryNavigateDefaultTransition();
    }
    
    @Override public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        tryNavigateDefaultTransition();
    }
    
    /**
     * Back navigation gives the revealed screen no animation and slides this one out.
     */
    @Override public void finish() {
        super.finish();
        tryNavigateBackDefaultTransition();
    }
    
    private void tryNavigateDefaultTransition() {
        if (mWindowSlideInAni != 0) {
            overridePendingTransition(mWindowSlideInAni, 0);
        }
    }
    
    private void tryNavigateBackDefaultTransition() {
        if (mWindowSlideOutAni != 0) {
            overridePendingTransition(0, mWindowSlideOutAni);
        }
    }
    
    /**
     * Adds a plain view with the common_color_ff000000 background through the window manager;
     * these LayoutParams fill the window, and the flags let focus and touches pass through to the
     * content below. Calling it while the overlay is attached does nothing.
     */
    public void changeToNight() {
        if (!mIsAddedView) {
            mNightViewParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            mWindowManager = this.getWindowManager();
            mNightView = new View(BaseActivity.this);
            mNightView.setBackgroundResource(R.color.common_color_ff000000);
            mWindowManager.addView(mNightView, mNightViewParam);
            mIsAddedView = true;
        }
    }
    
    /**
     * Removes the overlay synchronously and clears the references, so a later changeToNight builds
     * a fresh view. It does nothing when no overlay is attached, which lets onDestroy call it
     * unconditionally.
     */
    public void changeToDay() {
        if (mIsAddedView && mNightView != null) {
            mWindowManager.removeViewImmediate(mNightView);
            mWindowManager = null;
            mNightView = null;
            mIsAddedView = false;
        }
    }
    
    /**
     * Receives every Integer posted on the default EventBus: MODE_NIGHT shows the overlay and any
     * other value removes it.
     */
    @Subscribe public void onEvent(Integer type) {
        Logger.log("收到日夜间模式切换广播");
        if (type == PreferenceHelper.MODE_NIGHT) {
            changeToNight();
        } else {
            changeToDay();
        }
    }
}
