/*
 * Shows the user's reading history as a swipeable, pull-to-refresh list that is fetched from the
 * server 20 entries at a time. Each entry can be reopened in the reader or deleted, and the whole
 * history can be cleared. loadContinues drives both kinds of fetch: an offset of 0 with pullDown
 * true replaces the adapter's data, while load-more passes the current row count as the offset and
 * appends. Deleting one entry and clearing everything send DELETE requests, and the adapter
 * changes only after the server reports success. The empty view is shown whenever a refresh,
 * delete or clear leaves no rows.
 */
package com.fenbemex.inovel.module.mine.page;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ap.base.ActivityMonitor;
import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.net.data.Request;
import com.ap.base.net.data.Response;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.ap.widget.refreshview.XRefreshView;
import com.ap.widget.swipemenulistview.SwipeMenu;
import com.ap.widget.swipemenulistview.SwipeMenuCreator;
import com.ap.widget.swipemenulistview.SwipeMenuItem;
import com.ap.widget.swipemenulistview.SwipeMenuListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.common.view.PDialog2Button;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.module.mine.model.ReadHistoryModel;
import com.fenbemex.inovel.module.mine.model.ReadHistory_DataModel;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.util.CommonUtil;
import com.fenbemex.inovel.util.CompactUtils;

import java.text.DecimalFormat;

public class ReadHistoryPage extends BaseActivity {
    private SwipeMenuListView mSwipeMenuListView;
    private CommonAdapter mQuickAdapter;
    private XRefreshView mRefreshView;
    /**
     * Static, so the value outlives this page and is shared by every instance; initView hands it
     * to restoreLastRefreshTime.
     */
    public static long lastRefreshTime;

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_read_history_layout;
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_p_mine_bottom_read_history));
        mPTitleBarView.setPageLeftBackDrawable(mContext, -1);
        // The right-hand title button is labelled as the clear action, and pressing it reaches
        // onTitleRightTipPressed.
        mPTitleBarView.setPageRightBtn(mContext, -1, ResourceUtils.getString(mContext, R.string.tip_clear));
    }

    @Override
    protected void initView() {
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.activity_mine_read_history_swipe);
        mRefreshView = (XRefreshView) findViewById(R.id.activity_mine_read_history_list);
        // Each of the row's fields is filled only when its value passes StringUtils.isValid, so a
        // missing field leaves that view as it is.
        mQuickAdapter = new CommonAdapter<ReadHistory_DataModel>(mContext, R.layout.a_view_read_history_layout) {

            @Override
            protected void convert(final ViewHolder holder, ReadHistory_DataModel model) {
                if (model != null) {
                    ImageView headImg = (ImageView) holder.getView(R.id.a_view_read_history_icon);
                    if (StringUtils.isValid(model.avatar)) {
                        ActivityMonitor.loadImage(mContext, model.avatar, headImg);
                    }
                    if (StringUtils.isValid(model.title)) {
                        holder.setText(R.id.a_view_read_history_title, model.title);
                    }
                    if (StringUtils.isValid(model.article_title)) {
                        holder.setText(R.id.a_view_read_history_chapter, model.article_title);
                    }
                    if (StringUtils.isValid(model.read_at)) {
                        holder.setText(R.id.a_view_read_history_date, model.read_at);
                    }
                    // Progress is chapter index over chapter count as a percentage with two
                    // decimals; for example, "3" of "12" gives 0.25 × 100 = 25, shown as "25.00%".
                    if (StringUtils.isValid(model.chapter_idx)&& StringUtils.isValid(model.article_count)) {
                        Float percent=Float.valueOf(model.chapter_idx)/Float.valueOf(model.article_count);
                        percent=percent*100;
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        String s = df.format(percent);//返回的是String类型
                        holder.setText(R.id.a_view_read_history_chapter_update, s+"%");
                    }
                }
            }
        };
        mSwipeMenuListView.setAdapter(mQuickAdapter);
        // creator is a field set when the object is constructed, so it is already non-null here
        // even though it is declared further down.
        mSwipeMenuListView.setMenuCreator(creator);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setPullRefreshEnable(true);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        // Automatic refresh is off because onCreate starts the first load itself.
        mRefreshView.setAutoRefresh(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested from offset 0 with a progress indicator, and pullDown is
        // true so the result replaces the list.
        loadContinues(0, true, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pulling down restarts from offset 0 without the progress indicator, and the
                // reply replaces whatever is loaded.
                ReadHistoryPage.this.loadContinues(0, false, true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The number of rows already shown is the next offset; with 20 rows loaded, the
                // request asks for entries 20 onward and the reply is appended.
                int start = ReadHistoryPage.this.mQuickAdapter.getCount();
                ReadHistoryPage.this.loadContinues(start, false, false);
            }

        });
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The analytics event is logged as soon as the delete item is tapped, before the
                // server has replied.
                ReadHistoryPage.this.delete(position);
                UmengEventUtil.getInstance().event_page_read_history(mContext, UmengEventUtil.PageEventReadHistoryParams.EVENT_ID_page_book_info_read_history_delete);
                return false;
            }
        });
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that count as fast double clicks are dropped, so the reader is not opened
                // twice.
                if (CommonUtil.isFastDoubleClick() || position > mQuickAdapter.getCount())
                    return;

                ReadHistory_DataModel readLogEntity = (ReadHistory_DataModel) mQuickAdapter.getItem(position);
                if (readLogEntity != null) {
                    // article_count and chapter_idx are stored as strings and parsed to ints here;
                    // the reader opens at the chapter this entry last recorded.
                    ReadActivity.toActivity(mContext, readLogEntity.title, readLogEntity.nid, Integer.parseInt(readLogEntity.article_count), Integer.parseInt(readLogEntity.chapter_idx));
                }

            }
        });
    }

    @Override
    protected void loadContinues(int start, boolean loadProgress, final boolean pullDown) {
        // Each request asks for at most 20 entries starting at start.
        String url = UriHelper.uri_show_readlogs(start, 20).toString();
        Request<ReadHistoryModel> request = new Request<>(url, ReadHistoryModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<ReadHistoryModel>(obtainPageCallBackImpl(), loadProgress) {

            @Override
            protected void onObjectRead(ReadHistoryModel response) {
                // pullDown tells the reply which spinner to stop and whether to replace or append
                // the rows.
                if (pullDown) {
                    ReadHistoryPage.this.mRefreshView.stopRefresh();
                    CompactUtils.setData(mQuickAdapter, response.data, ReadHistoryPage.this);
                    // Only a refresh updates the empty view; a load-more that returns nothing
                    // leaves the rows and the empty view as they were.
                    if (response.data.size() > 0) {
                        mPEmptyView.setVisibility(View.GONE);
                    } else {
                        mPEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Appended rows follow the existing ones, which keeps the row count equal to
                    // the next offset.
                    ReadHistoryPage.this.mRefreshView.stopLoadMore();
                    CompactUtils.addMoreData(mQuickAdapter, response.data, ReadHistoryPage.this);
                }
            }

            @Override
            protected void onErrorSure() {
                // The spinner matching the request kind is stopped on error, so the list does not
                // stay in its loading state.
                if (pullDown) {
                    ReadHistoryPage.this.mRefreshView.stopRefresh();
                } else {
                    ReadHistoryPage.this.mRefreshView.stopLoadMore();
                }
            }
        }, 0);
    }

    // Swipe menu with a single delete item
    private SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    ActivityMonitor.getInstance().getContext());
            deleteItem.setBackground(new ColorDrawable(
                    Color.parseColor("#ff6666")));
            deleteItem.setWidth(180);
            deleteItem.setTitle(ResourceUtils.getString(mContext, R.string.tip_delete));
            deleteItem.setTitleSize(16);
            deleteItem.setTitleColor(getResources().getColor(R.color.common_color_FFFFFF));
            menu.addMenuItem(deleteItem);

        }
    };


    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    @Override
    public void onTitleRightTipPressed() {
        // The clear event is logged before the dialog opens, so it is counted even when the user
        // cancels.
        UmengEventUtil.getInstance().event_page_read_history(mContext, UmengEventUtil.PageEventReadHistoryParams.EVENT_ID_page_book_info_read_history_clear);
        PDialog2Button.getInstance(mContext).setTitle(ResourceUtils.getString(mContext, R.string.tip_prompt))
                .setContent(ResourceUtils.getString(mContext, R.string.tip_p_read_history_clear)).setOutsideOnClick(false)
                .setLeftBtnListener(new View.OnClickListener() {
                    // The left button has an empty handler, so choosing it sends no request.
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The server-side clear runs only after the user confirms with the right
                       // button.
                       clear();
                    }
                }).show();
    }

    /**
     * position is captured when the request is sent and used again in the reply, so the rows must
     * not be reordered or replaced before the response arrives.
     */
    private void  delete(final int position){
        String url = UriHelper.uri_delete_readlogs(((ReadHistory_DataModel) ReadHistoryPage.this.mQuickAdapter.getItem(position)).nid).toString();
        Request<Response> request = new Request<>(
                url, RequestMethod.DELETE,
                Response.class);
        obtainRequestProxyImpl().sendAsync(request, new
                EventsProxyImpl<Response>(obtainPageCallBackImpl(), true) {
                    @Override
                    protected void onObjectRead(Response response) {
                        // The row is removed locally only after the server accepts the DELETE; on
                        // failure the list stays unchanged and a failure toast is shown.
                        mQuickAdapter.getData().remove(position);
                        mQuickAdapter.notifyDataSetChanged();
                        PToastView.showCenterToast(mContext, ResourceUtils
                                .getString(mContext, R.string.tip_delete_success));
                        if (ReadHistoryPage.this.mQuickAdapter.getData().size() > 0) {
                            mPEmptyView.setVisibility(View.GONE);
                        } else {
                            mPEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onErrorSure() {
                        PToastView.showCenterToast(mContext, ResourceUtils
                                .getString(mContext, R.string.tip_delete_fail));
                    }
                }, 0);
    }

    private void clear(){
        String url = UriHelper.uri_delete_readlogs_all().toString();
        Request<Response> request = new Request<>(
                url, RequestMethod.DELETE,
                Response.class);
        obtainRequestProxyImpl().sendAsync(request, new
                EventsProxyImpl<Response>(obtainPageCallBackImpl(), true) {
                    @Override
                    protected void onObjectRead(Response response) {
                        // All rows are dropped only after the server confirms; the empty view is
                        // then shown unconditionally because no rows remain.
                        mQuickAdapter.getData().clear();
                        mQuickAdapter.notifyDataSetChanged();
                        PToastView.showCenterToast(mContext, ResourceUtils
                                .getString(mContext, R.string.tip_p_read_history_clear_success));
                        mPEmptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onErrorSure() {
                        PToastView.showCenterToast(mContext, ResourceUtils
                                .getString(mContext, R.string.tip_p_read_history_clear_fail));
                    }
                }, 0);
    }

}
