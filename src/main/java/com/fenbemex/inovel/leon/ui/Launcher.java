/*
 * Shows the splash layout and, when this activity is the root of its task, resolves the install
 * channel, starts Umeng analytics with it and opens MainPage after a delay. The channel is read
 * from preferences first. If none is stored, it falls back to ChannelUtil, and that result is
 * cached only when valid. When launched on top of an existing task, the activity finishes at once
 * and does none of this.
 */
package com.fenbemex.inovel.leon.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ap.base.ActivityMonitor;
import com.ap.base.util.PreferenceHelper;
import com.ap.base.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.leon.base.BaseActivity;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerActivityComponent;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.util.ChannelUtil;

public class Launcher extends BaseActivity {

    @Override
    protected void injectorCompontent() {
        DaggerActivityComponent
                .builder()
                .appComponent(getApplicationComponent())
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_launcher_layout;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A false isTaskRoot means other activities already sit below this one in the task, so
        // finishing reveals them instead of starting the app over.
        if (isTaskRoot()) {
            String channel = PreferenceHelper.getInstance().getString("channel", "-1");
            // "-1" is the default returned when nothing is stored, so it and an empty value both
            // count as unset.
            if (StringUtils.isEmpty(channel) || "-1".equals(channel)) {
                channel = ChannelUtil.getChannel(ActivityMonitor.getInstance().getContext());
                // An invalid result is not saved, so the next launch asks ChannelUtil again;
                // analytics below still receives whatever value it returned.
                if (StringUtils.isValid(channel)) {
                    PreferenceHelper.getInstance().putString("channel", channel);
                }
            }
            // The splash stays up for 2000 ms before it moves on to the main page, unless the user
            // has left it with Back.
            ActivityMonitor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) navigateToMain();
                }
            }, 2000);
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
                    "YOUR_UMENG_APPKEY", channel));
        } else {
            finish();
        }
    }

    public void navigateToMain() {
        // The fade is set last, as finish() sets its own transition. Finishing keeps Back from
        // returning to the splash.
        startActivity(new Intent(this, MainPage.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
