/*
 * Shows the wallet balance above two tabs, consumption history and recharge history, which are
 * paged by a ViewPager with a title indicator. initView fills the title list and fragment list in
 * matching order, initData binds them to the adapter and indicator and fetches the balance into
 * the money text, and the recharge button hands control elsewhere through EventBus.
 */
package com.fenbemex.inovel.module.mine.page;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ap.base.resource.ResourceUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.common.widget.ViewPagerIndicator;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.module.mine.ad.WalletAdapter;
import com.fenbemex.inovel.module.mine.fragment.ConsumptionHistoryFragment;
import com.fenbemex.inovel.module.mine.fragment.RechargeHistoryFragment;
import com.fenbemex.inovel.module.recharge.util.BalanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WalletPage extends BaseActivity {
    private ViewPagerIndicator mViewPagerIndicator;
    private WalletAdapter mWalletAdapter;
    private ViewPager mViewPager;
    /**
     * mTitles and mViews are parallel lists: index 0 is consumption history and index 1 is
     * recharge history, so both must be added in the same order.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mViews = new ArrayList<>();
    private TextView recharge,money;
    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_wallet_layout;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_p_mine_bottom_wallet));
        mPTitleBarView.setPageLeftBackDrawable(mContext, -1);

    }

    @Override
    protected void initView() {
        money=(TextView) findViewById(R.id.money);
        recharge=(TextView) findViewById(R.id.recharge);
        mViewPager = (ViewPager) findViewById(R.id.activity_mine_wallet_page);
        mViewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.activity_mine_wallet_indicator);
        mTitles.add(ResourceUtils.getString(mContext, R.string.tip_p_mine_bottom_consumption_history));
        mTitles.add(ResourceUtils.getString(mContext, R.string.tip_p_mine_bottom_recharge_history));
        mViews.add(new ConsumptionHistoryFragment());
        mViews.add(new RechargeHistoryFragment());
    }

    @Override
    public void initData() {
        // The adapter is created once; later calls reuse it and pass the fragment list in again
        // through setData.
        if (mWalletAdapter == null) {
            mWalletAdapter = new WalletAdapter(getSupportFragmentManager(), mViews);
        } else {
            mWalletAdapter.setData(mViews);
        }
        mViewPager.setAdapter(mWalletAdapter);
        mViewPagerIndicator.setTabItemTitles(mTitles);
        // The pager opens on tab 0, the consumption history.
        mViewPagerIndicator.setViewPager(mViewPager, 0);
        // The balance is fetched and written into the money TextView.
        BalanceUtil.getInstance().obtainBalanceData(mContext, money,false);
    }

    @Override
    public void initListener() {
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge is not opened from this page. A MsgEvent tagged "_turn_recharge__" is
                // handed to EventBus.post, and then the wallet page closes.
                EventBus.getDefault().post(new MsgEvent("_turn_recharge__"));
                finish();
            }
        });
    }

    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }
}
