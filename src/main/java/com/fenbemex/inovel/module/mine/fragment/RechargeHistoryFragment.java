/*
 * Shows the user's recharge history in a single pull-down list. findView builds the row adapter
 * and binds it to the list, and initData loads with the loading indicator. loadContinues fetches
 * the whole history in one unpaged request and replaces the adapter data. Only pull-down results
 * are applied, so a load with pullDown false leaves the list unchanged.
 */
package com.fenbemex.inovel.module.mine.fragment;

import android.os.Bundle;
import android.view.View;

import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.ap.widget.handmark.PullToRefreshAdapterViewBase;
import com.ap.widget.handmark.PullToRefreshBase;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseFragment;
import com.fenbemex.inovel.common.view.PEmptyView;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.inter.ILoading;
import com.fenbemex.inovel.module.mine.model.RechargeHistoryModel;
import com.fenbemex.inovel.module.mine.model.RechargeHistory_DataModel;
import com.fenbemex.inovel.util.CompactUtils;
import com.fenbemex.inovel.util.TimeUtil;

/**
 * 充值记录
 */
public class RechargeHistoryFragment extends BaseFragment{
	private CommonAdapter mQuickAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getCreateViewLayoutId() {
		return R.layout.fragment_recharge_history_layout;
	}

	@Override
	public void findView(View v, Bundle savedInstanceState) {
		mPEmptyView = (PEmptyView) findViewById(R.id.base_empty);
		mPLoading = (ILoading) findViewById(R.id.base_loading);
		mListView = (PullToRefreshAdapterViewBase) findViewById(R.id.fragment_recharge_history_list);

		mQuickAdapter = new CommonAdapter<RechargeHistory_DataModel>(mContext,
				R.layout.a_view_recharge_history_layout) {
			@Override
			protected void convert(ViewHolder helper, RechargeHistory_DataModel value) {
				if (value != null) {

					// The title depends on product_type: "vip" rows show a fixed label, "welth"
					// rows show welth plus reward_welth followed by a unit suffix, and any other
					// type leaves the title view unchanged. For example, welth "600" and
					// reward_welth "100" give "700书币".
					if (StringUtils.isValid(value.product_type)) {
						if ("vip".equals(value.product_type)){
							helper.setText(R.id.a_view_recharge_history_title, "年费会员");
						} else if ("welth".equals(value.product_type)){
							// Amounts that are missing or fail isValid count as 0, so a row with
							// only welth "600" shows 600.
							Integer welth = 0;
							Integer reward_welth = 0;
							if (StringUtils.isValid(value.welth)){
								welth = Integer.valueOf(Integer.parseInt(value.welth));
							}
							if (StringUtils.isValid(value.reward_welth)){
								reward_welth = Integer.valueOf(Integer.parseInt(value.reward_welth));
							}
							helper.setText(R.id.a_view_recharge_history_title, welth+reward_welth+"书币");
						}
					}

					if(StringUtils.isValid(value.paid_at)){
						helper.setText(R.id.a_view_recharge_history_date, TimeUtil.getDateTimeStr(Long.parseLong(value.paid_at)));
					}
					if(StringUtils.isValid(value.welth)){
						// welth is divided by 100 in integer arithmetic before it is joined to the
						// currency sign, so "650" shows as "¥6" and the remainder is dropped.
						helper.setText(R.id.a_view_recharge_history_money, "¥" + Integer.valueOf(Integer.parseInt(value.welth))/100);
					}
				}

			}
		};
		mListView.setAdapter(mQuickAdapter);
		bindListView(mListView,
				mQuickAdapter);
		// Pull-up is never enabled here, because loadContinues never changes the mode.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void initData() {
		loadContinues(0, true, true);
	}

	@Override
	protected void loadContinues(int pager, boolean showLoading, final boolean pullDown) {
		// pager is ignored and no page or page size is sent, so a single response carries all the
		// records the server returns.
		String url = UriHelper.uri_show_recharge().toString();
		Request request = new Request(url, RechargeHistoryModel.class);
		obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<RechargeHistoryModel>(obtainPageCallBackImpl(), showLoading) {
			@Override
			protected void onObjectRead(RechargeHistoryModel object) {
				// Results from a pull-up are dropped, and only a pull-down refreshes the adapter
				// and the empty view.
				if (pullDown) {
					CompactUtils.setData(mQuickAdapter, object.data, RechargeHistoryFragment.this);
					if (object.data.size() > 0) {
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
}
