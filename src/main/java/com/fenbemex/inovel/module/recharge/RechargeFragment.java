/*
 * Shows the recharge products in a pull-to-refresh grid with the user's balance in a header view,
 * and sends a tapped product into a payment flow. On start, initData shows a cached product list
 * at once if one exists, then fetches a fresh one through loadContinues, which caches and shows
 * the result. onResume reloads the balance for a logged-in user. The fragment stays on the
 * EventBus from onCreate to onDestroy, and onEvent handles login, payment-result and balance
 * events. The product, pay type and source article picked at click time are kept in fields so the
 * later payment-result event can be reported against them.
 */
package com.fenbemex.inovel.module.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.ap.widget.gridview.CustomGridView;
import com.ap.widget.handmark.PullToRefreshBase;
import com.ap.widget.handmark.PullToRefreshGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseFragment;
import com.fenbemex.inovel.common.pay.PayUtil;
import com.fenbemex.inovel.common.view.PEmptyView;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.inter.ILoading;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.module.recharge.model.BalanceModel;
import com.fenbemex.inovel.module.recharge.model.RechargeModel;
import com.fenbemex.inovel.module.recharge.model.RechargeModelKepper;
import com.fenbemex.inovel.module.recharge.model.Recharge_DataModel;
import com.fenbemex.inovel.module.recharge.util.BalanceUtil;
import com.fenbemex.inovel.module.recharge.view.RechargeDialog;
import com.fenbemex.inovel.module.recharge.view.RechargeItemView;
import com.fenbemex.inovel.read.ui.adapter.glide.GlideRoundTransform;
import com.fenbemex.inovel.util.CompactUtils;
import com.ap.base.resource.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeFragment extends BaseFragment {
    //view
    private RechargeItemView mRechargeItemView;
    /**
     * The same object as mListView, held under its concrete type so the inner grid can be reached
     * to add the footer.
     */
    private PullToRefreshGridView mPullToRefreshGridView;
    //model
    private CommonAdapter mQuickAdapter;
    /**
     * The product last tapped. It is read again when the payment-result event arrives, so it must
     * be set by a click before any result is reported.
     */
    private Recharge_DataModel dataModel;
    /**
     * Source article captured when a pay type is chosen. Its name is reported with the payment
     * result, or an empty string when null.
     */
    private RechargeFromModel from_article;
    private String payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps events flowing for the whole
        // fragment lifetime, including while the view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_recharge_layout;
    }

    @Override
    public void findView(View parentView, Bundle savedInstanceState) {
        initTitleBar();
        mRechargeItemView = (RechargeItemView) findViewById(R.id.activity_recharge_head_view);
        mPEmptyView = (PEmptyView) findViewById(R.id.base_empty);
        mPLoading = (ILoading) findViewById(R.id.base_loading);
        mListView = (PullToRefreshGridView) findViewById(R.id.activity_recharge_list);
        mPullToRefreshGridView = (PullToRefreshGridView) mListView;
        mQuickAdapter = new CommonAdapter<Recharge_DataModel>(mContext, R.layout.a_view_recharge_layout) {
            @Override
            protected void convert(ViewHolder mViewHolder, Recharge_DataModel item) {
                if (item != null) {
                    if (StringUtils.isValid(item.price)) {
                        // The price string is divided by 100 as an int before the yuan label is
                        // added, so "600" shows "6元" and "650" also shows "6元". It must be a
                        // numeric string, or Integer.valueOf throws.
                        mViewHolder.setText(R.id.p_view_recharge_item_title, (Integer.valueOf(item.price).intValue()) / 100 + "元");
                    }
                    // The branches are checked in order, so a vip item that is also a special
                    // offer still gets the VIP tag layout.
                    if (StringUtils.isValid(item.type) && "vip".equals(item.type)) {
                        mViewHolder.setText(R.id.p_view_recharge_item_prompt, StringUtils.isEmpty(item.desc) ? "" : item.desc);
                        mViewHolder.setText(R.id.p_view_recharge_item_tag, "VIP会员");
                        mViewHolder.setShown(R.id.p_view_recharge_item_tag, true);
                    } else  if (StringUtils.isValid(item.special_offer) && "1".equals(item.special_offer)) {
                        // Special offers hide the price title and use a remote image as the whole
                        // item background. The image is center-cropped, then given rounded corners
                        // of radius 8, and set on the layout through a SimpleTarget rather than an
                        // ImageView.
                        mViewHolder.setVisible(R.id.p_view_recharge_item_title, false);
                        final RelativeLayout item_relativeLayout = (RelativeLayout) mViewHolder.getView(R.id.p_view_recharge_item);
                        Glide.with(RechargeFragment.this).load(item.item_bg).transform(new CenterCrop(RechargeFragment.this.getContext()), new GlideRoundTransform(RechargeFragment.this.getContext(), 8)).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                item_relativeLayout.setBackground(resource);
                            }
                        });

                    } else if (StringUtils.isValid(item.reward_welth) && !"0".equals(item.reward_welth)) {
                        // The prompt reads "welth+reward_welth书币" only when the item has a name.
                        // The tag shows the reward divided by 100, so reward_welth "500" shows "送
                        // ¥5".
                        if (StringUtils.isValid(item.name)) {
                            mViewHolder.setText(R.id.p_view_recharge_item_prompt, item.welth + "+" + item.reward_welth + "书币");
                        }
                        mViewHolder.setText(R.id.p_view_recharge_item_tag, "送 ¥" + Integer.valueOf(item.reward_welth).intValue() / 100);
                        mViewHolder.setShown(R.id.p_view_recharge_item_tag, true);
                    } else {
                        // Items with no vip, offer or reward marking show their name and hide the
                        // tag.
                        mViewHolder.setText(R.id.p_view_recharge_item_prompt, item.name);
                        mViewHolder.setShown(R.id.p_view_recharge_item_tag, false);
                    }
                }
            }
        };
        CustomGridView gridView = (CustomGridView) mPullToRefreshGridView.getRefreshableView();
        // The footer is added to the inner grid before the adapter is set on the outer view.
        gridView.addFooterView(View.inflate(mContext, R.layout.f_view_recharge_footer_layout, null));
        mListView.setAdapter(mQuickAdapter);
        bindListView(mListView, mQuickAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    //加载用户余额
    private void refreshBalance() {
        // Runs with needLoading false, so no loading view appears. The header money is changed
        // only when the response holds a non-empty string.
        String path = UriHelper.uri_show_balance().toString();
        Request request = new Request(path, BalanceModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<BalanceModel>(obtainPageCallBackImpl(), false) {
            @Override
            protected void onObjectRead(BalanceModel data) {
                if (data != null && data.data != null && StringUtils.isValid(data.data)) {
                    mRechargeItemView.setMoney(data.data);
                }
            }

            @Override
            protected void onErrorSure() {

            }
        }, 0);
    }


    private void initTitleBar() {
        mPTitleBarView = (PTitleBarView) findViewById(R.id.activity_recharge_title_bar);
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_f_recharge_core));
    }

    @Override
    public void initData() {

        // With a cached model the list fills at once and the refresh runs without a loading view.
        // With no cache the loading view is shown while the first fetch runs.
        RechargeModel data = RechargeModelKepper.getRechargeModel(mContext);
        if (data != null) {
            CompactUtils.setData(mQuickAdapter, data.data, this);
            loadContinues(0, false, true);
        } else {
            loadContinues(0, true, true);
        }

    }

    @Override
    protected void loadContinues(int default_value, final boolean needLoading, final boolean pullDown) {
        String path = UriHelper.uri_show_products().toString();
        Request request = new Request(path, RechargeModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<RechargeModel>(obtainPageCallBackImpl(), needLoading) {
            @Override
            protected void onObjectRead(RechargeModel data) {
                // Results are saved and shown only when pullDown is true. A null response or null
                // list leaves both the current items and the empty view unchanged.
                if (pullDown && data != null && data.data != null) {
                    RechargeModelKepper.saveRechargeModel(mContext, data);
                    CompactUtils.setData(mQuickAdapter, data.data, RechargeFragment.this);
                    // An empty product list shows the empty view in place of the grid.
                    if (data.data.size() > 0) {
                        mPEmptyView.setVisibility(View.GONE);
                    } else {
                        mPEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void onErrorSure() {

            }
        }, 0);
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Users who are not logged in are sent to login, and no product is selected.
                if (!LoginModelHelper.login()) {
                    startActivity(LoginActivity.class);
                } else {
                    if (position <= mQuickAdapter.getCount()) {
                        // Kept in a field so the pay-type callback and the later payment-result
                        // event refer to the same product.
                        dataModel = (Recharge_DataModel) mQuickAdapter.getItem(position);
                        RechargeDialog rechargeDialog = null;
                        rechargeDialog.addSubmitOnClickListener(new RechargeDialog.SubmitOnClickListener() {
                            @Override
                            public void callback(String type) {
                                payType = type;
                                from_article = BalanceUtil.getInstance().recharge_from;
                                String from_article_id = from_article != null ? from_article.id : "";
                                // Requests an order for the product and the chosen pay type. It
                                // passes the source article id, or "" when the recharge was not
                                // started from an article.
                                PayUtil.getInstance().getOrderInfo(mContext, dataModel.id, type, from_article_id);
                                UmengEventUtil.getInstance().event_main_tab_recharge_type(mContext, UmengEventUtil.TabEventRechargeParams.EVENT_ID_main_tab_recharge_event_type_H, dataModel.id, dataModel.price, type);
                            }
                        });
                        rechargeDialog.show();
                        // Records a product-selection analytics event with the product id and
                        // price when the dialog is shown.
                        UmengEventUtil.getInstance().event_main_tab_recharge_product(mContext, UmengEventUtil.TabEventRechargeParams.EVENT_ID_main_tab_recharge_event_product_H, dataModel.id, dataModel.price);
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // This guard skips the work when the header view has not been found yet. The balance is
        // fetched only for a logged-in user.
        if (mRechargeItemView != null) {
            mRechargeItemView.initUserData();
            if (LoginModelHelper.login()) {
                refreshBalance();//加载用户余额
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MsgEvent msgEvent) {
        if (msgEvent.getType().equals("_update_login_state_")) {
            // A change in login state reloads the product list without a loading view.
            loadContinues(0, false, true);
        }
        if (msgEvent.getType().equals("_pay_state_")) {
            if (msgEvent.object != null) {
                final String result = (String) msgEvent.object;
                String payResult = "成功";
                // On "1", an event is posted that leads to the reading screen if the recharge came
                // from an article, or to the mine screen otherwise. orderCallback then refreshes
                // the balance.
                if ("1".equals(result)) {
                    if (BalanceUtil.getInstance().recharge_from != null) {
                        EventBus.getDefault().post(new MsgEvent("_turn_read_"));
                    } else {
                        EventBus.getDefault().post(new MsgEvent("_turn_mine_"));
                    }
                    orderCallback();
                } else if ("0".equals(result)) {
                    payResult = "失败";
                } else if ("-1".equals(result)) {
                    payResult = "取消";
                }
                // Reports the payment outcome with the stored product, pay type and article name.
                // "0" is reported as failure, "-1" as cancel, and any other non-null value keeps
                // the "成功" label.
                UmengEventUtil.getInstance().event_main_tab_recharge_status(mContext, UmengEventUtil.TabEventRechargeParams.EVENT_ID_main_tab_recharge_event_status_H, dataModel.id, dataModel.price, payType, payResult, from_article != null ? from_article.name : "");
            }
        }

        // Both the money-update and user-info events just reload the user data shown in the
        // header.
        if (msgEvent.getType().equals("_update_money_") && mRechargeItemView != null) {
            mRechargeItemView.initUserData();
        }

        if (msgEvent.getType().equals("_update_user_info_") && mRechargeItemView != null) {
            mRechargeItemView.initUserData();
        }
    }

    public void orderCallback(){
        // Passes the money currently shown in the header, along with true, to BalanceUtil to
        // refresh balance data after a successful payment.
        BalanceUtil.getInstance().obtainBalanceData(mContext,mRechargeItemView.getMoney(),true);
    }
}
