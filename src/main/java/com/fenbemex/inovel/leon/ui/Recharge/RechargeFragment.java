/*
 * Shows the recharge center: a two-column grid of products loaded by RechargePresenter, below a
 * header view with the user's data and above a footer. Tapping a product opens a payment dialog
 * for logged-in users, or the login screen otherwise. Submitting the dialog requests an order
 * through PayUtil and logs an analytics event. EventBus messages drive the rest: login, money and
 * user-info changes refresh the header, and a "1" pay state routes the app onward and reloads the
 * balance. The presenter is attached right after injection, so getProducts has a view to deliver
 * to.
 */
package com.fenbemex.inovel.leon.ui.Recharge;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.ap.base.resource.ResourceUtils;
import com.baidu.mawmd.corelib.adapter.recycler.BaseRecyclerAdapter;
import com.baidu.mawmd.corelib.widgets.pullview.PullRecyclerView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.pay.PayUtil;
import com.fenbemex.inovel.common.view.PLoadingView;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.leon.adapter.RechargeProductsAdapter;
import com.fenbemex.inovel.leon.base.BasePullRecyclerFragment;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerDataFragmentComponent;
import com.fenbemex.inovel.leon.models.Recharge_DataModel;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.leon.widgets.GridDecoration;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.module.mine.page.WalletPage;
import com.fenbemex.inovel.module.recharge.util.BalanceUtil;
import com.fenbemex.inovel.module.recharge.view.RechargeDialog;
import com.fenbemex.inovel.module.recharge.view.RechargeItemView;
import com.fenbemex.inovel.util.CommonUtil;
import com.fenbemex.inovel.util.L;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeFragment extends BasePullRecyclerFragment implements RechargeContract.View {

    @Inject
    RechargePresenter mPresenter;
    @Inject
    RechargeProductsAdapter mAdapter;
    @BindView(R.id.recharge_title_bar)
    PTitleBarView mPTitleBarView;
    @BindView(R.id.base_loading)
    PLoadingView mLoadingView;
    /**
     * Header view found inside the layout inflated in initView; it stays null until initView runs,
     * which is why callers check it.
     */
    RechargeItemView mRechargeItemView;

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Recharge_DataModel>() {

            @Override
            public void onItemClick(View view, Recharge_DataModel item, int position) {
                // Logged-out users are sent to login without a dialog, and nothing remembers the
                // tapped item, so they must tap it again afterwards.
                if (LoginModelHelper.login()) {
                    showRechargeDialog(item);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    private void showRechargeDialog(final Recharge_DataModel object) {
        final RechargeDialog rechargeDialog = new RechargeDialog(getContext(), object);
        rechargeDialog.addSubmitOnClickListener(new RechargeDialog.SubmitOnClickListener() {
            @Override
            public void callback(String payType) {
                // When BalanceUtil holds no recharge_from, an empty string is sent as the source
                // id.
                RechargeFromModel recharge_from = BalanceUtil.getInstance().recharge_from;
                String rechargeFrom = recharge_from != null ? recharge_from.id : "";
                // Requests the order for this product with the chosen pay type; payment results
                // are handled separately, through the "_pay_state_" events in onEvent.
                PayUtil.getInstance().getOrderInfo(getContext(), object.id, payType, rechargeFrom);

                // Logs product id, price and pay type once the order request has been issued.
                UmengEventUtil.getInstance().event_main_tab_recharge_type(
                        getContext(),
                        UmengEventUtil.TabEventRechargeParams.EVENT_ID_main_tab_recharge_event_type_H,
                        object.id,
                        object.price,
                        payType);
            }
        });
        rechargeDialog.show();
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDetach, so events reach this fragment only between
        // those two points.
        EventBus.getDefault().register(this);
        if (mRechargeItemView != null) {
            mRechargeItemView.initUserData();
        }
        // The loading view stays up until setProducts hides it.
        mLoadingView.show();
        mPresenter.getProducts();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void injectorCompontent() {
        DaggerDataFragmentComponent
                .builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);
        // Runs after inject so mPresenter is set; getProducts needs this view both for lifecycle
        // binding and for delivering the list.
        mPresenter.attachView(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_recharge_center_layout;
    }

    @Override
    public void setProducts(List<Recharge_DataModel> list) {
        mLoadingView.hide();
        // Clearing first makes each load replace the grid rather than append to it.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    protected void initView(PullRecyclerView pullRecyclerView) {
        initTitleBar();
        pullRecyclerView.addItemDecoration(new GridDecoration(getContext(),
                15,
                getResources().getColor(R.color.common_base_bg)));
        pullRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        pullRecyclerView.setAdapter(mAdapter);

        // Inflated with no parent; the pull view takes it as its header, and mRechargeItemView is
        // looked up inside it.
        View headLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_recharge_header, null);
        mRechargeItemView = (RechargeItemView) headLayout.findViewById(R.id.recharge_head_view);

        pullRecyclerView.setHeaderView(headLayout);
        pullRecyclerView.setFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_recharge_footer, null));
        pullRecyclerView.getFooterView().setVisibility(View.VISIBLE);
        pullRecyclerView.setRefreshEnabled(false);
    }

    private void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(getContext(), R.string.tip_f_recharge_core));
        mPTitleBarView.setPageRightBtn(getContext(), -1, "明细", R.color.common_color_666666);
        mPTitleBarView.setTitleBar(RechargeFragment.this);
    }

    @Override
    protected void onRefresh(RecyclerView recyclerView) {
        mPresenter.getProducts();
    }

    @Override
    protected void onLoadMore(RecyclerView recyclerView) {
    }

    /**
     * Four event types are checked one after another; a null type would throw at the first equals.
     */
    @Subscribe
    public void onEvent(MsgEvent msgEvent) {
        //登录状态改变
        if (msgEvent.getType().equals("_update_login_state_")) {
            if (mRechargeItemView != null) {
                mRechargeItemView.initUserData();
            }
        }
        //支付状态
        if (msgEvent.getType().equals("_pay_state_")) {
            // On "1" it posts "_turn_read_" when BalanceUtil has a recharge source, else
            // "_turn_mine_", then reloads the balance; "0", "-1" and a null object change nothing.
            // The object must be a String or the cast throws.
            String mState = "-1";
            if (msgEvent.object != null) {
                mState = (String) msgEvent.object;
                if ("1".equals(mState)) {
                    if (BalanceUtil.getInstance().recharge_from != null) {
                        EventBus.getDefault().post(new MsgEvent("_turn_read_"));
                    } else {
                        EventBus.getDefault().post(new MsgEvent("_turn_mine_"));
                    }
                    orderCallback();
                } else if ("0".equals(mState)) {
                } else if ("-1".equals(mState)) {
                }
            }
        }
        if (msgEvent.getType().equals("_update_money_")) {
            if (mRechargeItemView != null) {
                mRechargeItemView.initUserData();
            }
        }
        if (msgEvent.getType().equals("_update_user_info_")) {
            if (mRechargeItemView != null) {
                mRechargeItemView.initUserData();
            }
        }
    }

    public void orderCallback() {
        // Called after a "1" pay state; it reads the money value from the header view, so initView
        // must have run.
        BalanceUtil.getInstance().obtainBalanceData(getContext(), mRechargeItemView.getMoney(), true);
    }

    @Override
    public void onTitleRightTipPressed() {
        L.e("打开钱包");
        // Rapid repeat taps are ignored; otherwise logged-in users open WalletPage and others the
        // login screen, and the analytics event is logged in both cases.
        if (!CommonUtil.isFastDoubleClick()) {
            if (LoginModelHelper.login()) {
                getContext().startActivity(new Intent(getContext(), WalletPage.class));
            } else {
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            }
            UmengEventUtil.getInstance().event_main_tab_mine(getContext(), UmengEventUtil.TabEventMineParams.EVENT_ID_main_tab_mine_event_consumption);
        }
    }

}
