/*
 * Shows a recharge activity: its poster, the product title with any per-user limit, a countdown to
 * the activity's end, and a buy button. Injection attaches the presenter, and initData reads the
 * ActivityDateModel argument, asks the presenter for products and loads the poster. The
 * presenter's callback sets the title and starts the countdown. Buying opens login when the user
 * is logged out, otherwise the presenter's recharge dialog. isStop, set in onDestroy, ends the
 * countdown loop.
 */
package com.fenbemex.inovel.leon.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ap.base.ActivityMonitor;
import com.ap.base.resource.ResourceUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.leon.base.BaseFragment;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerDataFragmentComponent;
import com.fenbemex.inovel.leon.models.Recharge_DataModel;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.model.ActivityDateModel;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.read.util.FormatUtils;
import com.fenbemex.inovel.util.ImageLoader;
import com.fenbemex.inovel.util.TimeUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值活动
 */
public class ActivityRechargeFragment extends BaseFragment implements ActivityContract.View {

    @BindView(R.id.activity_title)
    TextView mTitle;
    @BindView(R.id.poster)
    ImageView mPosterView;
    @BindView(R.id.remaining_time)
    TextView mRemainingTimeView;
    @BindView(R.id.activity_recharge_title_bar)
    PTitleBarView mPTitleBarView;

    public static final String ACTIVITY_KEY = "activity";
    /**
     * Seconds until end_time; set in setRechargeProduct before the countdown first reads it.
     */
    private Long mRemainingTime; // 剩余时间
    /**
     * Checked on each tick; once true the tick neither updates the text nor reschedules.
     */
    boolean isStop = false;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(getContext(), R.string.tip_f_recharge_activity));
        mPTitleBarView.setBackDrawable(getContext(), R.drawable.ic_back_, this);
        mPTitleBarView.setTitleBar(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Precondition: the arguments hold an ActivityDateModel under ACTIVITY_KEY, as
        // AdPopFragment.onClickJoin supplies.
        ActivityDateModel model = (ActivityDateModel) getArguments().getSerializable(ACTIVITY_KEY);
        mPid = model.pid;
        mPresenter.getActivityRecharge(mPid);
        // Uses sub_poster, while the pop-up shows the model's poster.
        ImageLoader.loadRoundImage(this, model.sub_poster, mPosterView, 5);
    }

    @Inject
    ActivityPresenter mPresenter;
    String mPid;

    @Override
    protected void injectorCompontent() {
        DaggerDataFragmentComponent.builder().appComponent(getAppComponent()).build().inject(this);
        // Sets the presenter's mView, which getActivityRecharge needs for its lifecycle binding
        // and its result callback.
        mPresenter.attachView(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_activity_recharge_layout;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void setRechargeProduct(Recharge_DataModel model) {
        String nameString = model.name;
        // A per_user_limit of 0 adds nothing; otherwise a small red note from recharge_limit is
        // appended as HTML for Html.fromHtml below.
        if(model.per_user_limit != 0) {
            nameString += "<font color='red'> <small>" + String.format(getString(R.string.recharge_limit, model.per_user_limit)) + "</small></font>";
        }
        mTitle.setText(Html.fromHtml(nameString));
        // Milliseconds to end over 1000 with integer division; for example, an end 90,500 ms away
        // gives 90 seconds.
        mRemainingTime = (TimeUtil.getTimeStamp(model.end_time) - System.currentTimeMillis()) / 1000L;
        runAction();
    }

    /**
     * Each tick waits 500 ms, subtracts one second and renders, then schedules runAction after
     * another 500 ms. One second is therefore taken off about every 1000 ms until isStop is true.
     */
    private void runAction() {
        ActivityMonitor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isStop) {
                    mRemainingTime = mRemainingTime - 1;
                    String str = FormatUtils.getStrOfSeconds(mRemainingTime);
                    // An empty string from getStrOfSeconds selects the activity_end text instead
                    // of the remaining time.
                    if(str.equals("")) {
                        mRemainingTimeView.setText(getString(R.string.activity_end));
                    } else {
                        mRemainingTimeView.setText("仅剩" + str);
                    }
                    ActivityMonitor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runAction();
                        }
                    }, 500L);
                }
            }
        }, 500L);
    }

    @OnClick(R.id.btn_buy)
    public void onClickButtonBuy(View view) {
        showRechargeDialog();
    }

    private void showRechargeDialog() {
        // A logged-out user is sent to LoginActivity and no dialog is shown on this click.
        if (!LoginModelHelper.login()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }else {
            mPresenter.showRechargeDialog(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A tick that is already posted still runs once, sees the flag and stops.
        isStop = true;
    }

    @Override
    public void onTitleLeftTipPressed() {
        finishFragment();
    }
}
