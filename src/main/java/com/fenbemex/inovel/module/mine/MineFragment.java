/*
 * Shows the "mine" tab: a profile header, balance, VIP expiry, app version and a day/night switch.
 * initData switches between logged-in and logged-out layouts based on LoginModelHelper.login().
 * Click, long-click and checked-change handlers are bound through ButterKnife annotations, and
 * menu taps open other pages or the login screen. Network calls go through obtainRequestProxyImpl
 * with EventsProxyImpl callbacks that end the pull-to-refresh and update the header text. The
 * fragment stays registered on the default EventBus from onCreate to onDestroy, so MsgEvent types
 * posted by logOut or elsewhere can rerun initData or refresh the balance.
 */
package com.fenbemex.inovel.module.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.AppUtils;
import com.ap.base.util.PreferenceHelper;
import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.ap.base.net.data.Response;
import com.ap.widget.handmark.PullToRefreshBase;
import com.ap.widget.handmark.PullToRefreshScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseFragment;
import com.fenbemex.inovel.common.umeng.push.PushUtil;
import com.fenbemex.inovel.common.view.PDialog2Button;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.H5Page;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.module.mine.model.UserModel;
import com.fenbemex.inovel.module.mine.page.MarkPage;
import com.fenbemex.inovel.module.mine.page.PersonInfoPage;
import com.fenbemex.inovel.module.mine.page.ReadHistoryPage;
import com.fenbemex.inovel.module.mine.page.WalletPage;
import com.fenbemex.inovel.module.recharge.model.BalanceModel;
import com.fenbemex.inovel.read.util.ToastUtils;
import com.fenbemex.inovel.util.CommonUtil;
import com.fenbemex.inovel.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 **/
public class MineFragment extends BaseFragment {
    @BindView(R.id.activity_mine_scroll_view)
    PullToRefreshScrollView mScrollView;
    @BindView(R.id.p_mine_top_user_icon)
    SimpleDraweeView mIcon;
    @BindView(R.id.p_mine_top_user_title)
    TextView mTitle;
    @BindView(R.id.p_mine_top_user_id)
    TextView mId;
    @BindView(R.id.p_mine_top_user_prompt)
    TextView mPrompt;
    @BindView(R.id.p_mine_bottom_vip_date)
    TextView mVipDate;
    @BindView(R.id.p_mine_bottom_version)
    TextView mVersion;
    @BindView(R.id.switch_day_night)
    Switch mDayNightSwitch;

    /**
     * This registration pairs with the unregister in onDestroy. While it holds, onEvent receives
     * every MsgEvent posted on the default bus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        initTitleBar();
    }

    /**
     * Looks up the title bar by id and sets its title from a string resource. It is called from
     * findView.
     */
    void initTitleBar() {
        mPTitleBarView = (PTitleBarView) findViewById(R.id.activity_mine_title_bar);
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_p_mine_title));
    }

    @Override
    public void initData() {
        // Pull-to-refresh is on only while logged in: PULL_FROM_START here, DISABLED in the else
        // branch. So onPullDownToRefresh can fire only for a logged-in user.
        if (LoginModelHelper.login()) {
            //登陆状态
            mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The default head image is set first, so a missing or invalid avatar URL still leaves
            // an icon. A valid URL then replaces it.
            ImageLoader.loadImage(R.drawable.ic_default_head, mIcon);
            if (StringUtils.isValid(LoginModelHelper.userImgUrl()))
                mIcon.setImageURI(Uri.parse(LoginModelHelper.userImgUrl()));
            mTitle.setText(LoginModelHelper.userName());
            // VIP users get the badge to the right of the name, with 5px padding, and the VIP row
            // shown. Others have all compound drawables cleared and the row hidden, so a change
            // from VIP to non-VIP removes the badge on the next initData.
            if (LoginModelHelper.userIs_vip()) {
                mTitle.setCompoundDrawablePadding(5);
                mTitle.setCompoundDrawables(null, null, CommonUtil.getDrawableResource(mContext, R.drawable.ic_vip_name), null);
                findViewById(R.id.p_mine_bottom_vip_layout).setVisibility(View.VISIBLE);
            } else {
                mTitle.setCompoundDrawables(null, null, null, null);
                findViewById(R.id.p_mine_bottom_vip_layout).setVisibility(View.GONE);
            }
            // The user id is inserted into the tip_p_mine_user_id format string.
            mId.setText(String.format(getString(R.string.tip_p_mine_user_id), LoginModelHelper.userId()));
            mId.setVisibility(View.VISIBLE);
            // The balance line is the money label, one space, then the cached wealth value.
            mPrompt.setText(ResourceUtils.getString(mContext, R.string.tip_p_mine_un_login_money) + " " + LoginModelHelper.userWelth());
            findViewById(R.id.p_mine_top_arrow).setVisibility(View.GONE);
            findViewById(R.id.p_mine_top_login).setEnabled(true);
            findViewById(R.id.p_mine_bottom_quit).setVisibility(View.VISIBLE);
            mPrompt.setVisibility(View.VISIBLE);
            // An expiry value of "0" is shown as an empty string; any other value is shown as
            // stored.
            mVipDate.setText(LoginModelHelper.uservip_expiry_time().equals("0") ? "" : LoginModelHelper.uservip_expiry_time());
            mVipDate.setVisibility(View.VISIBLE);
        } else {
            //未登录状态
            mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            // The logged-out state hides the id, balance, VIP row, expiry and logout entry, and
            // shows the arrow by the login prompt. The header stays enabled, so a tap opens
            // LoginActivity.
            ImageLoader.loadImage(R.drawable.ic_default_head_gray, mIcon);
            mTitle.setText(ResourceUtils.getString(mContext, R.string.tip_p_mine_top_login));
            findViewById(R.id.p_mine_top_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.p_mine_top_login).setEnabled(true);
            findViewById(R.id.p_mine_bottom_quit).setVisibility(View.GONE);
            mPrompt.setVisibility(View.GONE);
            mTitle.setCompoundDrawables(null, null, null, null);
            mVipDate.setVisibility(View.GONE);
            mId.setVisibility(View.GONE);
            findViewById(R.id.p_mine_bottom_vip_layout).setVisibility(View.GONE);
        }
        mVersion.setText("v" + AppUtils.getVersionName(mContext));
        // The switch is checked only when the stored day_night_key is 1. Android fires the
        // checked-change listener when setChecked changes the state, so this line can run
        // onCheckedChanged and post the value again.
        mDayNightSwitch.setChecked(PreferenceHelper.getInstance().getInt("day_night_key") == 1 ? true : false);
    }

    @Override
    public void initListener() {
        // A pull down reloads the profile with no loading animation and isPullDown true, so the
        // spinner stops when the response arrives.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadPersonInfo(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * Stores 1 for checked or 0 for unchecked under day_night_key, the key initData reads. It also
     * posts the same Integer on the default EventBus for subscribers of that type.
     */
    @OnCheckedChanged(R.id.switch_day_night)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PreferenceHelper.getInstance().putInt("day_night_key", 1);
            EventBus.getDefault().post(1);
        } else {
            PreferenceHelper.getInstance().putInt("day_night_key", 0);
            EventBus.getDefault().post(0);
        }
    }

    /**
     * Shows the stored "channel" preference, or "-1" when none is stored. Returning true consumes
     * the long press.
     */
    @OnLongClick(R.id.p_mine_bottom_about)
    public boolean onLongClick(){
        ToastUtils.showLongToast(PreferenceHelper.getInstance().getString("channel","-1"));
        return true;
    }

    @SuppressWarnings({"unchecked"})
    @OnClick({R.id.p_mine_top_login, R.id.p_mine_bottom_vip,R.id.p_mine_bottom_wallet, R.id.p_mine_bottom_read_history, R.id.p_mine_bottom_my_mark, R.id.p_mine_bottom_about, R.id.p_mine_bottom_quit})
    public void onClick(View v) {
        // Each case returns early when CommonUtil.isFastDoubleClick reports true, so no page opens
        // and no event is logged for that tap.
        switch (v.getId()) {
            case R.id.p_mine_top_login:
                if (CommonUtil.isFastDoubleClick())
                    return;
                // The header opens the profile page when logged in and the login screen otherwise,
                // logging a different analytics event for each.
                if (LoginModelHelper.login()) {
                    mContext.startActivity(new Intent(mContext, PersonInfoPage.class));
                    UmengEventUtil.getInstance().event_main_tab_mine(mContext, UmengEventUtil.TabEventMineParams.EVENT_ID_main_tab_mine_event_person);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    UmengEventUtil.getInstance().event_main_tab_mine(mContext, UmengEventUtil.TabEventMineParams.EVENT_ID_main_tab_mine_event_login);
                }
                break;
            // Read history, wallet and marks follow one pattern: the page opens only when logged
            // in, otherwise LoginActivity opens. The analytics event is logged in both cases.
            case R.id.p_mine_bottom_read_history:
                if (CommonUtil.isFastDoubleClick())
                    return;
                if (LoginModelHelper.login()) {
                    mContext.startActivity(new Intent(mContext, ReadHistoryPage.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                UmengEventUtil.getInstance().event_main_tab_mine(mContext, UmengEventUtil.TabEventMineParams.EVENT_ID_main_tab_mine_event_read_history);
                break;
            case R.id.p_mine_bottom_wallet:
                if (CommonUtil.isFastDoubleClick())
                    return;
                if (LoginModelHelper.login()) {
                    mContext.startActivity(new Intent(mContext, WalletPage.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                UmengEventUtil.getInstance().event_main_tab_mine(mContext, UmengEventUtil.TabEventMineParams.EVENT_ID_main_tab_mine_event_consumption);
                break;
            case R.id.p_mine_bottom_my_mark:
                if (CommonUtil.isFastDoubleClick())
                    return;
                if (LoginModelHelper.login()) {
                    mContext.startActivity(new Intent(mContext, MarkPage.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                UmengEventUtil.getInstance().event_main_tab_mine(mContext, UmengEventUtil.TabEventMineParams.EVENT_ID_main_tab_mine_event_mark);
                break;
            // About opens an H5 page at UriHelper.uri_h5_about() with a title from a string
            // resource, whether or not the user is logged in.
            case R.id.p_mine_bottom_about:
                if (CommonUtil.isFastDoubleClick())
                    return;
                H5Page.navToH5Page(mContext, ResourceUtils.getString(mContext, R.string.tip_p_mine_about), UriHelper.uri_h5_about());
                UmengEventUtil.getInstance().event_main_tab_mine(mContext, UmengEventUtil.TabEventMineParams.EVENT_ID_main_tab_mine_event_about);
                break;
            // Logout is confirmed through a two-button dialog, with false passed to
            // setOutsideOnClick. The right button logs the logout event and then calls logOut.
            case R.id.p_mine_bottom_quit:
                if (CommonUtil.isFastDoubleClick())
                    return;
                PDialog2Button.getInstance(mContext)
                        .setTitle(ResourceUtils.getString(mContext, R.string.tip_prompt))
                        .setContent(ResourceUtils.getString(mContext, R.string.tip_p_mine_logout_prompt))
                        .setOutsideOnClick(false)
                        .setLeftBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setRightBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UmengEventUtil.getInstance().event_main_tab_mine(mContext, UmengEventUtil.TabEventMineParams.EVENT_ID_main_tab_mine_event_logout);
                                logOut();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Sends the logout request with the animation flag true. On success it removes the push alias,
     * deletes stored user info and posts "_update_login_state_", which this fragment's onEvent
     * handles by rerunning initData. On error only a failure toast appears and local user data is
     * untouched.
     */
    void logOut() {
        String uriStr = UriHelper.uri_action_logout().toString();
        Request<Response> request = new Request<Response>(uriStr, Response.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<Response>(obtainPageCallBackImpl(), true) {
            @Override
            protected void onObjectRead(Response model) {
                PushUtil.getInstance().removeAlias();
                DBEngine.getInstance().deleteUserInfo();
                EventBus.getDefault().post(new MsgEvent("_update_login_state_"));
                PToastView.showShortToast(mContext, ResourceUtils.getString(mContext, R.string.tip_p_mine_logout_success));
            }

            @Override
            protected void onErrorSure() {
                PToastView.showShortToast(mContext, ResourceUtils.getString(mContext, R.string.tip_p_mine_logout_fail));
            }
        }, 0);
    }

    /**
     * Refreshes only the balance text. When logged out it ends any running refresh and sends
     * nothing. A response ends the refresh only when isPullDown is true, while an error always
     * ends it. A null model or invalid data leaves the current text.
     */
    @SuppressWarnings({"unchecked"})
    protected void loadContinues(boolean isAnim, final boolean isPullDown) {
        if (!LoginModelHelper.login()) {
            mScrollView.onRefreshComplete();
            return;
        }
        String uriStr = UriHelper.uri_show_balance().toString();
        Request<BalanceModel> request = new Request<BalanceModel>(uriStr, BalanceModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<BalanceModel>(obtainPageCallBackImpl(), isAnim) {
            @Override
            protected void onObjectRead(BalanceModel model) {
                if (isPullDown)
                    mScrollView.onRefreshComplete();
                if (null == model || null == model.data || !StringUtils.isValid(model.data))
                    return;
                mPrompt.setText(ResourceUtils.getString(mContext, R.string.tip_p_mine_un_login_money) + model.data);
            }

            @Override
            protected void onErrorSure() {
                mScrollView.onRefreshComplete();
            }
        }, 0);
    }

    /**
     * Fetches the profile and merges only VIP expiry and wealth into the stored User; other stored
     * fields keep their values. An error always ends the refresh, while a response ends it only
     * for pull-downs.
     */
    void loadPersonInfo(boolean isAnim, final boolean isPullDown) {

        String uriStr = UriHelper.uri_action_profile().toString();
        Request<UserModel> request = new Request<UserModel>(uriStr, UserModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<UserModel>(obtainPageCallBackImpl(), isAnim) {
            @Override
            protected void onObjectRead(UserModel userModel) {
                if (isPullDown)
                    mScrollView.onRefreshComplete();
                // The stored User is read, changed and saved back, so the database copy and the
                // screen show the same expiry and wealth.
                User user = DBEngine.getInstance().getPersonInfo();
                user.setVip_expiry_time(userModel.data.getVip_expiry_time());
                user.setWelth(userModel.data.getWelth());
                DBEngine.getInstance().savePersonInfo(user);
                refreshUserInfo(user);
            }

            @Override
            protected void onErrorSure() {
                mScrollView.onRefreshComplete();
            }
        }, 0);
    }

    /**
     * Updates just the expiry and balance views, using the same "0"-to-empty rule and label
     * spacing as initData.
     */
    private void refreshUserInfo(User user) {
        mVipDate.setText(user.getVip_expiry_time().equals("0") ? "" : user.getVip_expiry_time());
        mPrompt.setText(ResourceUtils.getString(mContext, R.string.tip_p_mine_un_login_money) + user.getWelth());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters after super.onDestroy to match the register in onCreate. Without it the default
     * EventBus would keep a reference to this fragment and keep delivering events to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final MsgEvent msg) {
        if (msg.getType().equals("_update_login_state_")) {
            //更新登录状态
            initData();
        } else if (msg.getType().equals("_turn_mine_")) {
            loadContinues(false, true);
        }
        if(msg.getType().equals("_update_money_")){
            //更新余额
            mPrompt.setText(ResourceUtils.getString(mContext, R.string.tip_p_mine_un_login_money) + LoginModelHelper.userWelth());
        }
        if(msg.getType().equals("_update_user_info_")){
            //更新vip状态
            initData();
        }
    }
}
