/*
 * Splash activity that caches the install channel in preferences, starts the analytics agent with
 * it, and after a two-second delay opens MainPage and finishes itself.
 */
package com.fenbemex.inovel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ap.base.ActivityMonitor;
import com.ap.base.util.PreferenceHelper;
import com.ap.base.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.util.ChannelUtil;

public class Launcher extends BaseActivity {

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_launcher_layout;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When this activity is not the root of its task, the splash closes at once instead of
        // showing again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setSwipeBackEnable(false);

        String channel = PreferenceHelper.getInstance().getString("channel", "-1");
        // A missing or "-1" cached channel is resolved again. Only a valid result is stored, so a
        // failed lookup is retried on the next launch.
        if (StringUtils.isEmpty(channel) || "-1".equals(channel)) {
            channel = ChannelUtil.getChannel(ActivityMonitor.getInstance().getContext());
            if (StringUtils.isValid(channel)) {
                PreferenceHelper.getInstance().putString("channel", channel);
            }
        }

        ActivityMonitor.runDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToMain();
            }
        }, 2000L);

        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(mContext, "YOUR_UMENG_APP_KEY", channel));
    }

    public void navigateToMain() {
        startActivity(new Intent(this,MainPage.class));
        finish();
        // Called after finish so the fade pair replaces the default transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, including back, so the splash cannot be left before the delay runs.
        return true;
    }


}
