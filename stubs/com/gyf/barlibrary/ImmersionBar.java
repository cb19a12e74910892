// Replacement for ImmersionBar (com.gyf.barlibrary 2.x API), written for this project: colours the status bar of an
// activity's window, with dark icons where the platform has them (else the colour is darkened by the given alpha).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    private Activity mActivity;
    private View mTitleBar;
    private int mColor = Color.TRANSPARENT;
    private boolean mDarkFont;
    private float mDarkAlpha;
    private boolean mFits;
    private boolean mTitleBarPadded;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call builds a fresh builder that keeps nothing from earlier calls for the same
     * activity, unlike ImmersionBar 2.x, which keeps the bar settings per activity. So
     * mTitleBarPadded guards only repeated init() on one instance, and running
     * with(a).titleBar(v).init() twice pads v twice.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        mColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    public ImmersionBar titleBar(View view) {
        mTitleBar = view;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mDarkAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    /** fits: content stays below the bar; otherwise it is drawn under the bar and the title bar is padded down. */
    public void init() {
        if (mActivity == null) return;
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | LAYOUT_FLAGS);
        int color = mColor;
        if (mDarkFont && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (mDarkFont) {
            color = ColorUtils.blendARGB(color, Color.BLACK, mDarkAlpha);
        }
        if (!mFits) {
            flags |= LAYOUT_FLAGS;
            if (mTitleBar != null && !mTitleBarPadded) {
                int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int height = id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
                mTitleBar.setPadding(mTitleBar.getPaddingLeft(), mTitleBar.getPaddingTop() + height,
                        mTitleBar.getPaddingRight(), mTitleBar.getPaddingBottom());
                mTitleBarPadded = true;
            }
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }

    public void destroy() {
        mActivity = null;
        mTitleBar = null;
    }
}
