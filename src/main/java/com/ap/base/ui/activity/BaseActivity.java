/*
 * Base for app activities. It registers each instance with ActivityStack for its lifetime, reports
 * resume and pause to ActivityMonitor, and applies app-wide slide animations. Opening a screen
 * applies the static enter animation, and finish applies the exit animation. Either value left at
 * 0 keeps the system default.
 */
package com.ap.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ap.base.ActivityMonitor;
import com.ap.base.ui.ActivityStack;
import com.ap.base.ui.abswipeback.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {
    /**
     * Static, so a value set once applies to every subclass. It holds an animation resource id,
     * and 0 disables the override.
     */
    public static int mWindowSlideInAni;
    public static int mWindowSlideOutAni;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate and removed in onDestroy, so ActivityStack only holds
        // activities that have been created and not yet destroyed.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityMonitor.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityMonitor.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The monitor is told the activity is resumed before the result is dispatched to super.
        ActivityMonitor.getInstance().onActivityResumed(this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition only applies when called right after startActivity or finish.
        // That is why both start overloads and finish call the helpers directly afterwards.
        tryNavigateDefaultTransition();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        tryNavigateDefaultTransition();
    }

    @Override
    public void finish() {
        super.finish();
        tryNavigateBackDefaultTransition();
    }

    /**
     * 默认界面进入动画
     */
    private void tryNavigateDefaultTransition() {
        // The exit slot is 0 on enter and the enter slot is 0 on exit, so only one side of each
        // transition animates.
        if (mWindowSlideInAni != 0) overridePendingTransition(mWindowSlideInAni, 0);
    }

    /**
     * 默认界面退出动画
     */
    private void tryNavigateBackDefaultTransition() {
        if (mWindowSlideOutAni != 0) overridePendingTransition(0, mWindowSlideOutAni);
    }
}
