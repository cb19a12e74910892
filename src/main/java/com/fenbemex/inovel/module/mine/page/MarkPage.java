/*
 * Shows the novels that have bookmarks as a pull-to-refresh grid and opens MarkInfoPage for the
 * tapped one. The adapter is built and bound in initData, and onResume requests the mark list each
 * time the page comes to the front, so deletions made on MarkInfoPage show up on return;
 * loadContinues therefore needs initData to have run before the first onResume. Each response
 * either replaces the rows and toggles the empty view, or is appended, depending on pullDown.
 */
package com.fenbemex.inovel.module.mine.page;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ap.base.ActivityMonitor;
import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.net.data.Request;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.ap.widget.handmark.PullToRefreshBase;
import com.ap.widget.handmark.PullToRefreshGridView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.module.mine.model.MarkModel;
import com.fenbemex.inovel.module.mine.model.Mark_DataModel;
import com.fenbemex.inovel.util.CompactUtils;

public class MarkPage extends BaseActivity {
    private CommonAdapter          mQuickAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Passes pullDown true, so each resume replaces the grid rather than appending to it.
        loadContinues(0,true,true);
    }

    @Override
    protected void initView() {
        mListView       = (PullToRefreshGridView) findViewById(R.id.activity_mine_mark_list);
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_p_mine_bottom_my_mark));
        mPTitleBarView.setPageLeftBackDrawable(mContext, -1);
    }

    @Override
    protected void loadContinues(int lastId, boolean loading, final boolean pullDown) {
        // The URL carries no novel id or paging value.
        String url = UriHelper.uri_show_mark().toString();
        final Request<MarkModel> request = new Request<>(url, MarkModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<MarkModel>(obtainPageCallBackImpl(),loading) {
            @Override
            protected void onObjectRead(MarkModel response) {
                if (pullDown) {
                    CompactUtils.setData(mQuickAdapter, response.data, MarkPage.this);
                    // 0 novels shows the empty view; any other count hides it.
                    if (response.data.size() > 0) {
                        mPEmptyView.setVisibility(View.GONE);
                    } else {
                        mPEmptyView.setVisibility(View.VISIBLE);
                    }
                }else {
                    // When pullDown is false the rows are appended through
                    // CompactUtils.addMoreData instead of replaced.
                    CompactUtils.addMoreData(mQuickAdapter, response.data, MarkPage.this);
                }
            }

            @Override
            protected void onErrorSure() {

            }
        }, 0);
    }
    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position <= mQuickAdapter.getCount()) {
                    // The tapped Mark_DataModel travels as the Params.data extra, and MarkInfoPage
                    // reads its nid.
                    Mark_DataModel item = (Mark_DataModel) mQuickAdapter.getItem(position);
                    Intent intent = new Intent(mContext,MarkInfoPage.class);
                    intent.putExtra( MarkInfoPage.Params.data, item);
                    mContext.startActivity(intent);
                    // The look event is logged after the activity start has been requested.
                    UmengEventUtil.getInstance().event_page_mark(mContext, UmengEventUtil.PageEventMarkParams.EVENT_ID_page_book_info_mark_look);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mQuickAdapter = new CommonAdapter<Mark_DataModel>(mContext, R.layout.a_view_mark_layout) {
            @Override
            protected void convert(ViewHolder viewHolder, Mark_DataModel item) {
                if (item != null) {
                    ImageView imageView = (ImageView) viewHolder.getView(R.id.p_view_mark_book_icon);
                    // Cover and title are each set only when their string passes
                    // StringUtils.isValid; otherwise that view is left as it is.
                    if (StringUtils.isValid(item.avatar)){
                        ActivityMonitor.loadImage(mContext, item.avatar, imageView);
                    }
                    if (StringUtils.isValid(item.novel_title)){
                        viewHolder.setText(R.id.p_view_mark_book_title, item.novel_title);
                    }
                }
            }

        };

        mListView.setAdapter(mQuickAdapter);
        bindListView(mListView, mQuickAdapter);
        // Pulling is allowed from the start only, so the grid refreshes by pulling down and has no
        // pull-up paging.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_mark_layout;
    }

    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    @Override
    protected void getIntentData() {

    }

}
