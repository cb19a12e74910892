/*
 * Hosts the five bottom tabs (home, store, free, recharge, mine) and routes navigation between
 * screens to them. On creation it registers for the "EXIT" broadcast, asks for update data and
 * handles any push payload in the launch intent; onNewIntent repeats the push handling and can
 * jump to the recharge tab. EventBus MsgEvent types either select a tab by index or open the
 * reader. The shared BalanceUtil.recharge_from field carries the book context between the recharge
 * entry points, the tab listener and the read event. Two back presses within five seconds
 * broadcast an exit that finishes all activities.
 */
package com.fenbemex.inovel.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.base.ActivityMonitor;
import com.ap.base.element.PageParamBase;
import com.ap.base.net.data.Request;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.ap.widget.tabview.TabItem;
import com.ap.widget.tabview.TabView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.broadcast.BroadcastHelper;
import com.fenbemex.inovel.common.umeng.net.RequestUtil;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.leon.ui.Recharge.RechargeFragment;
import com.fenbemex.inovel.leon.ui.activity.AdPopFragment;
import com.fenbemex.inovel.main.model.ActivityModel;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.manager.UpdateUtil;
import com.fenbemex.inovel.module.free.FreeFragment;
import com.fenbemex.inovel.module.home.HomeFragment;
import com.fenbemex.inovel.module.mine.MineFragment;
import com.fenbemex.inovel.module.recharge.util.BalanceUtil;
import com.fenbemex.inovel.module.store.StoreFragment;
import com.fenbemex.inovel.read.ui.ReadActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainPage extends BaseActivity {

    /**
     * Intent extra keys read by onNewIntent: a boolean recharge flag and a serialized
     * RechargeFromModel.
     */
    public static class Params extends PageParamBase {
        public static final String action_recharge = "_recharge_";
        public static final String action_recharge_book = "_recharge_book_";
    }

    private TabView mTabView;
    private boolean nightModeEnable = true;
    /**
     * Set just before a programmatic click on the recharge tab so the tab listener keeps
     * BalanceUtil.recharge_from instead of clearing it; the listener resets it after one click.
     */
    private boolean mPerformClickRechargeFlag;
    /**
     * Time in ms of the last back press that only showed the quit toast; 0 means none yet, so the
     * first press never exits.
     */
    private long mLastExitTime = 0;
    public boolean isDoubleExit;
    /**
     * True only between onResume and onPause, so an ad response that arrives while the page is in
     * the background does not show the popup.
     */
    boolean isShowPoster;

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        registerSystemReceiver();
        UpdateUtil.getInstance().obtainUpdateData(mContext);
        UMessageAction(getIntent());
    }

    /**
     * Does not call super, so nothing is written to the bundle for fragments or views.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both the flag and a non-null model are required; with only one of them, recharge_from
        // stays as it was and no tab switch happens.
        boolean actionRecharge = intent.getBooleanExtra(Params.action_recharge, false);
        RechargeFromModel actionRechargeBook = (RechargeFromModel) intent.getSerializableExtra(Params.action_recharge_book);
        if (actionRecharge && actionRechargeBook != null) {
            BalanceUtil.getInstance().recharge_from = actionRechargeBook;
            // Posting the event rather than clicking directly lets onEvent set
            // mPerformClickRechargeFlag before the recharge tab is clicked.
            EventBus.getDefault().post(new MsgEvent("_turn_recharge_"));
        }
        UMessageAction(intent);
    }

    private String mUMessage;

    /**
     * 处理推送消息携带的数据
     */
    private void UMessageAction(Intent intent) {
        mUMessage = intent.getStringExtra("UMessage");
        // The raw payload is kept in mUMessage and handed to RequestUtil only when
        // StringUtils.isValid accepts it, so intents without the extra do nothing here.
        if (StringUtils.isValid(mUMessage)) {
            RequestUtil.getInstance().parseObject(mContext, mUMessage);
        }
    }

    @Override
    protected void initView() {
        mTabView = (TabView) findViewById(R.id.tabView);
        // List order defines the indices used elsewhere: 0 home, 1 store, 2 free, 3 recharge, 4
        // mine. onEvent and loadActivityInfo click tabs by these numbers, so reordering here
        // changes where they land. All labels use the same string resource.
        List<TabItem> tabs = new ArrayList<>();
        TabItem tab1 = new TabItem(R.drawable.tab_home_press_icon, R.drawable.tab_home_icon, ResourceUtils.getString(mContext, R.string.tip_null), new HomeFragment());
        TabItem tab2 = new TabItem(R.drawable.tab_store_press_icon, R.drawable.tab_store_icon, ResourceUtils.getString(mContext, R.string.tip_null), new StoreFragment());
        TabItem tab3 = new TabItem(R.drawable.tab_free_press_icon, R.drawable.tab_free_icon, ResourceUtils.getString(mContext, R.string.tip_null), new FreeFragment());
        TabItem tab4 = new TabItem(R.drawable.tab_recharge_press_icon, R.drawable.tab_recharge_icon, ResourceUtils.getString(mContext, R.string.tip_null), new RechargeFragment());
        TabItem tab5 = new TabItem(R.drawable.tab_mine_press_icon, R.drawable.tab_mine_icon, ResourceUtils.getString(mContext, R.string.tip_null), new MineFragment());
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        tabs.add(tab4);
        tabs.add(tab5);
        mTabView.setTabViewChild(tabs, getSupportFragmentManager());
    }

    @Override
    protected void initListener() {
        mTabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
            @Override
            public void onTabChildClick(int position, ImageView icon, TextView text) {
                // A user tap clears the recharge source so the recharge tab opens without book
                // context; only a click preceded by the _turn_recharge_ event keeps it. The flag
                // is cleared on every click, so it applies to one click only.
                if (!mPerformClickRechargeFlag) {
                    BalanceUtil.getInstance().recharge_from = null;
                }
                mPerformClickRechargeFlag = false;
                UmengEventUtil.getInstance().event_main_tab(mContext, position);
            }
        });
    }

    @Override
    protected void initData() {
        loadActivityInfo();
    }

    /**
     * 获取弹窗数据(广告)
     */
    private void loadActivityInfo() {
        String url = UriHelper.uri_show_activity().toString();
        Request<ActivityModel> request = new Request<>(url, ActivityModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<ActivityModel>(obtainPageCallBackImpl(), false) {
            @Override
            protected void onObjectRead(ActivityModel model) {
                // The isDestroyed check keeps a late response from touching the tab view or
                // fragment manager after the activity is gone. Non-null data switches to tab 4
                // even when the poster is skipped because the page is paused.
                if (model.data != null && !MainPage.this.isDestroyed()) {
                    mTabView.getChildViews().get(4).performClick();
                    if (isShowPoster)
                        AdPopFragment.show(getSupportFragmentManager(), model.data);
                }
            }

            @Override
            protected void onErrorSure() {

            }

        }, 0);
    }

    protected BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ActivityMonitor.getInstance().finishAll();
            finish();
        }

    };

    /**
     * Called from onCreate and undone in onDestroy, so each registration has exactly one
     * unregistration.
     */
    protected void registerSystemReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("EXIT");
        ActivityMonitor.getInstance().registerReceiver(filter, exitReceiver);
    }

    protected void unregisterSystemReceiver() {
        ActivityMonitor.getInstance().unregisterReceiver(exitReceiver);
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance; returning true means it consumed the press.
        if (mFragment != null && mFragment.onBackPressed()) {
            return;
        }

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            exit();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    private void exit() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms stores the time and shows the toast. A second press at
        // 13000 ms gives 3000 < 5000 and broadcasts the exit. A press at 16000 ms would instead
        // restart the window with a new toast.
        if ((currentTime - mLastExitTime) < 5 * 1000) {
            isDoubleExit = true;
            BroadcastHelper.sendExit();
        } else {
            mLastExitTime = currentTime;
            PToastView.showShortToast(this, ResourceUtils.getString(this, R.string.app_quit));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowPoster = true;
        // The balance is refreshed each time the page comes to the foreground.
        BalanceUtil.getInstance().obtainBalanceData(mContext, null, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowPoster = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSystemReceiver();
        // After this, mTabView is null; the isDestroyed check in loadActivityInfo keeps a late ad
        // response from reaching it.
        mTabView = null;
        System.gc();
    }

    @Subscribe
    public void onEvent(MsgEvent event) {
        // Event types map to tab indices from initView. _turn_store_ opens the store and forwards
        // the payload as _update_store_. _turn_recharge_, _turn_recharge__ and _read_login_ open
        // recharge, and only the first keeps recharge_from. _turn_mine_ opens mine.
        if (event.getType().equals("_turn_store_")) {
            mTabView.getChildViews().get(1).performClick();
            EventBus.getDefault().post(new MsgEvent("_update_store_", event.object));
        } else if (event.getType().equals("_turn_recharge_")) {
            mPerformClickRechargeFlag = true;
            mTabView.getChildViews().get(3).performClick();
        } else if (event.getType().equals("_turn_recharge__")) {
            mTabView.getChildViews().get(3).performClick();
        } else if (event.getType().equals("_turn_mine_")) {
            mTabView.getChildViews().get(4).performClick();
        } else if (event.getType().equals("_turn_read_")) {
            // Requires recharge_from to have been set, for example by onNewIntent; the reader
            // opens with its name, book id, article count and chapter index.
            RechargeFromModel rechargeFrom = BalanceUtil.getInstance().recharge_from;
            ReadActivity.toActivity(mContext, rechargeFrom.name, rechargeFrom.bookId, rechargeFrom.article_count, rechargeFrom.chapter_idx);
        } else if (event.getType().equals("_read_login_")) {
            mTabView.getChildViews().get(3).performClick();
        }
    }
}
