/*
 * Shows the bookmarks saved inside one novel, which MarkPage passes in as a Mark_DataModel under
 * Params.data. Two independent requests start from onCreate: loadBookInfo fills the header
 * MarkView and keeps mBookModel, and loadContinues fills the swipe list with MarkInfo_DataModel
 * rows; both key on mData.nid, so getIntentData must have run first. Swiping a row offers a delete
 * that removes that bookmark on the server and then locally, closing the page once none remain.
 * Tapping a row fetches the catalog to turn the article id into a chapter index before opening
 * ReadActivity, and the title's right action clears all bookmarks after a confirmation.
 */
package com.fenbemex.inovel.module.mine.page;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ap.base.ActivityMonitor;
import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.element.PageParamBase;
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
import com.fenbemex.inovel.module.home.model.CateModel;
import com.fenbemex.inovel.module.home.model.Cate_DataModel;
import com.fenbemex.inovel.module.mine.model.BookModel;
import com.fenbemex.inovel.module.mine.model.MarkInfoModel;
import com.fenbemex.inovel.module.mine.model.MarkInfo_DataModel;
import com.fenbemex.inovel.module.mine.model.Mark_DataModel;
import com.fenbemex.inovel.module.mine.view.MarkView;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.util.CommonUtil;
import com.fenbemex.inovel.util.CompactUtils;

public class MarkInfoPage extends BaseActivity {
    private Mark_DataModel mData; //从 mine 页面把某一个小说的信息传递过来。 这里会用到 nid 字段

    private XRefreshView        mRefreshView;
    private CommonAdapter       mQuickAdapter;
    private SwipeMenuListView mSwipeMenuListView;
    private MarkView            mMarkView;

    /** 记录扩展收藏列表最后刷新时间 */
    public static long             lastRefreshTime;
    /**
     * 滑动菜单创建器
     **/
    private SwipeMenuCreator creator = new SwipeMenuCreator() {
        // Every row gets the same single menu item: a red delete button titled with tip_delete in
        // white, size 16 text.
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(ActivityMonitor.getInstance().getCurrentContext());
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff6666")));
            deleteItem.setWidth(180);
            deleteItem.setTitle(ResourceUtils.getString(mContext, R.string.tip_delete));
            deleteItem.setTitleSize(16);
            deleteItem.setTitleColor(getResources().getColor(R.color.common_color_FFFFFF));
            menu.addMenuItem(deleteItem);
        }
    };
    private BookModel mBookModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two requests are sent back to back and may be answered in either order; the list
        // call must pass pullDown true, because onObjectRead applies nothing when it is false.
        super.onCreate(savedInstanceState);
        loadBookInfo();
        loadContinues(0, true, true);
    }

    @Override
    protected void getIntentData() {
        // Callers must put a Mark_DataModel under Params.data, as MarkPage does; the list,
        // book-info and catalog requests all read mData.nid.
        mData = (Mark_DataModel) getIntent().getSerializableExtra(Params.data);
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_p_mine_bottom_my_mark));
        mPTitleBarView.setPageLeftBackDrawable(mContext, -1);
    }

    @Override
    protected void initView() {
        mMarkView = (MarkView) findViewById(R.id.activity_mine_mark_info_head);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.activity_mine_mark_info_swipe);
        mRefreshView = (XRefreshView) findViewById(R.id.activity_mine_mark_info_list);

        // Rows show only article_title; when it fails StringUtils.isValid the title view is not
        // touched.
        mQuickAdapter = new CommonAdapter<MarkInfo_DataModel>(mContext, R.layout.a_view_mark_info_layout) {
            @Override
            protected void convert(ViewHolder viewHolder, MarkInfo_DataModel item) {
                if (item != null) {
                    if (StringUtils.isValid(item.article_title)) {
                        viewHolder.setText(R.id.a_view_mark_info_title, item.article_title);
                    }
                }
            }
        };

        mSwipeMenuListView.setAdapter(mQuickAdapter);
        mSwipeMenuListView.setMenuCreator(creator);

        // Only pull-down refresh is enabled, so onRefresh is the way back into loadContinues; auto
        // refresh is off, leaving the first load to the explicit call in onCreate.
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setPullRefreshEnable(true);
        mRefreshView.setPullLoadEnable(false);
        // lastRefreshTime is static, so the value restored here is shared by every instance of
        // this page.
        mRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        mRefreshView.setAutoRefresh(false);
    }

    @Override
    protected void loadContinues(int lastId, boolean loading, final boolean pullDown) {
        // The URL is built from mData.nid alone.
        final String url = UriHelper.uri_show_mark_info(mData.nid).toString();
        final Request<MarkInfoModel> request = new Request<>(url, MarkInfoModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<MarkInfoModel>(obtainPageCallBackImpl(), loading) {
            @Override
            protected void onObjectRead(MarkInfoModel response) {
                // Only pull-down results are applied; a response to a call with pullDown false
                // leaves the list as it was.
                if (pullDown) {
                    mRefreshView.stopRefresh();
                    // A null response or null data still stops the refresh indicator but keeps the
                    // old rows and the empty-view state.
                    if (response != null && response.data != null) {
                        CompactUtils.setData(mQuickAdapter, response.data, MarkInfoPage.this);
                        // The empty view follows the new count: 0 rows shows it, 1 or more hides
                        // it.
                        if (response.data.size() > 0) {
                            mPEmptyView.setVisibility(View.GONE);
                        } else {
                            mPEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            protected void onErrorSure() {
                // An error stops the indicator that matches the call: refresh for pull-down,
                // load-more otherwise.
                if (pullDown) {
                    mRefreshView.stopRefresh();
                } else {
                    mRefreshView.stopLoadMore();
                }
            }
        }, 0);
    }

    //获取书籍信息
    protected void loadBookInfo() {
        // The header is filled once; this method is only called from onCreate, so a pull refresh
        // does not reload it.
        final String url = UriHelper.uri_show_bookInfo(mData.nid).toString();
        final Request<BookModel> request = new Request<>(url, BookModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<BookModel>(obtainPageCallBackImpl(), false) {
            @Override
            protected void onObjectRead(BookModel response) {
                if (response != null && response.data != null) {
                    // mBookModel is set only on success. The item tap reads its chapter count.
                    mBookModel = response;
                    mMarkView.refreshData(mBookModel);
                }
            }

            // On failure the header stays unfilled and mBookModel keeps its previous value, which
            // is null on the first load.
            @Override
            protected void onErrorSure() {

            }
        }, 0);
    }


    @Override
    protected void initListener() {
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull refresh reloads the list with pullDown true and the loading flag false.
                loadContinues(0, false, true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // lastId is the current row count, e.g. 12 rows give lastId 12.
                int lastId = mQuickAdapter.getCount();
                loadContinues(lastId, false, false);
            }

        });

        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deletes the bookmark at the swiped row; the menu has a single item, so index is
                // not consulted.
                delete(position);
                return false;
            }
        });

        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps are dropped, so a burst of taps starts only one catalog
                // request and ReadActivity launch.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if (position <= mQuickAdapter.getCount()) {
                    // The item's article_id is matched against the catalog ids in openChapter.
                    MarkInfo_DataModel item = (MarkInfo_DataModel) mQuickAdapter.getItem(position);
                    if (item != null) {
                        String article_id = item.article_id;
                        // If the book info has not arrived yet, "20" is used as the catalog count
                        // passed to openChapter().
                        String article_count=(mBookModel!=null)?mBookModel.data.article_count:"20";

                        openChapter(article_id,article_count);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_mark_info_layout;
    }

    //删除书签
    private void delete(final int position) {
        // The bookmark is read now, and that same bookmark is removed when the response comes back.
        final MarkInfo_DataModel item = (MarkInfo_DataModel) mQuickAdapter.getItem(position);
        // item.id, not article_id, names the bookmark record to delete.
        final String url = UriHelper.uri_delete_marks(item.id).toString();
        // An HTTP DELETE whose reply is parsed as a plain Response; only success or failure
        // matters below.
        final Request<Response> request = new Request<>(url, RequestMethod.DELETE, Response.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<Response>(obtainPageCallBackImpl(), true) {
            @Override
            protected void onObjectRead(Response response) {
                mQuickAdapter.getData().remove(item);
                mQuickAdapter.notifyDataSetChanged();
                PToastView.showCenterToast(mContext, ResourceUtils.getString(mContext, R.string.tip_delete_success));
                // The page leaves when the last bookmark goes: e.g. 1 row, the delete succeeds, 0
                // rows remain, and finish() runs.
                if (mQuickAdapter.getData().size() == 0) {
                    finish();
                }
            }

            @Override
            protected void onErrorSure() {
                // On failure the row stays, since only the success callback removes it.
                PToastView.showCenterToast(mContext, ResourceUtils.getString(mContext, R.string.tip_delete_fail));
            }
        }, 0);
    }

    //删除所有书签
    private void clear() {
        // The delete-all URL takes no novel id argument, unlike the single-bookmark delete.
        final String url = UriHelper.uri_delete_marks_all().toString();
        final Request<Response> request = new Request<>(url, RequestMethod.DELETE, Response.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<Response>(obtainPageCallBackImpl(), true) {
            @Override
            protected void onObjectRead(Response response) {
                // On success the local rows are cleared and the page finishes, without reloading
                // from the server.
                mQuickAdapter.getData().clear();
                mQuickAdapter.notifyDataSetChanged();
                PToastView.showCenterToast(mContext, ResourceUtils.getString(mContext, R.string.tip_p_read_mark_clear_success));
                finish();
            }

            @Override
            protected void onErrorSure() {
                // Failure leaves the list as it is and shows the clear-failed toast.
                PToastView.showCenterToast(mContext, ResourceUtils.getString(mContext, R.string.tip_p_read_mark_clear_fail));
            }
        }, 0);
    }



    //查找章节位置
    private void openChapter(final String article_id , final String count) {
        // The catalog is requested from 0 with count as the size. The tapped article is only found
        // if it is among the entries returned; with the fallback that is 20. The book is the
        // page's own, so this works before the book info has arrived.
        final String url = UriHelper.uri_show_list_catalog(mData.nid, 0, Integer.parseInt(count)).toString();
        final Request<CateModel> request = new Request<>(url, CateModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<CateModel>(obtainPageCallBackImpl(), true) {
            @Override
            protected void onObjectRead(CateModel cateModel) {
                // These defaults are used when no catalog entry matches: the reader opens at index
                // 1 with an empty title, e.g. for a bookmark whose article is not among the 20
                // fallback entries.
                String idx = "1";
                String title = "";
                // Linear scan comparing article_id with each entry's id; the first match supplies
                // idx and title.
                for (Cate_DataModel cate : cateModel.data) {
                    if (article_id.equals(cate.id)) {
                        idx = cate.idx;
                        title = cate.title;
                        break;
                    }
                }
                // The same count sent to the catalog request is passed on, and idx is parsed to an
                // int for ReadActivity.
                ReadActivity.toActivity(mContext, title, mData.nid, Integer.parseInt(count), Integer.parseInt(idx));
            }

            @Override
            protected void onErrorSure() {

            }

        }, 0);
    }



    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    @Override
    public void onTitleRightTipPressed() {
        // The delete event is logged first, then confirmation is asked; only the right button
        // calls clear(), and the left button's listener does nothing.
        UmengEventUtil.getInstance().event_page_mark(mContext, UmengEventUtil.PageEventMarkParams.EVENT_ID_page_book_info_mark_delete);
        PDialog2Button.getInstance(mContext).setTitle(ResourceUtils.getString(mContext, R.string.tip_prompt))
                .setContent(ResourceUtils.getString(mContext, R.string.tip_p_read_mark_clear))
                .setOutsideOnClick(false)
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clear();
                    }
                })
                .show();
    }

    public static class Params extends PageParamBase {
        /**
         * Extra key shared with MarkPage, which stores the tapped Mark_DataModel under it.
         */
        public static final String data = "_data_"; // 数据集
    }

}
