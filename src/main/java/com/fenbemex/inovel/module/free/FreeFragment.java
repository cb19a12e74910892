/*
 * Shows the limited-free book list. findView builds a pull-to-refresh list whose adapter renders
 * each BookInfoModel row, and initData fills it from the cached FreeModel before requesting the
 * first page. loadContinues fetches pages of 20 by offset: a full first page turns on pull-up, and
 * later pages are appended until a page comes back empty or the server total is reached. Tapping a
 * row opens the book detail page with that row's model.
 */
package com.fenbemex.inovel.module.free;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ap.base.ActivityMonitor;
import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.net.data.Request;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.ap.widget.handmark.PullToRefreshAdapterViewBase;
import com.ap.widget.handmark.PullToRefreshBase;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseFragment;
import com.fenbemex.inovel.common.view.PEmptyView;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.inter.ILoading;
import com.fenbemex.inovel.module.free.model.FreeModel;
import com.fenbemex.inovel.module.free.model.FreeModelKepper;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.page.BookInfoPage;
import com.fenbemex.inovel.util.CompactUtils;
import com.fenbemex.inovel.util.TimeUtil;

public class FreeFragment extends BaseFragment {

    /**
     * Created in findView and used by initData, the response callback and the click handler, so
     * those rely on findView having run first.
     */
    private CommonAdapter mQuickAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_free_limit_layout;
    }

    @Override
    public void findView(View contextView, Bundle bundle) {
        initTitleBar();


        mPEmptyView = (PEmptyView) findViewById(R.id.base_empty);
        mPLoading = (ILoading) findViewById(R.id.base_loading);

        mListView = (PullToRefreshAdapterViewBase) findViewById(R.id.fragment_free_list_view);
        // Each row uses a_view_free_book_layout. A field that fails StringUtils.isValid skips its
        // image load or setText, so the view keeps whatever it already shows.
        mQuickAdapter = new CommonAdapter<BookInfoModel>(mContext, R.layout.a_view_free_book_layout) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            protected void convert(ViewHolder holder, BookInfoModel item) {
                if (item != null) {

                    ImageView icon = (ImageView) holder.getView(R.id.a_view_free_book_icon);
                    if (StringUtils.isValid(item.avatar))
                        ActivityMonitor.displayImage(mContext, item.avatar, icon);

                    if (StringUtils.isValid(item.title))
                        holder.setText(R.id.a_view_free_book_title, item.title);

                    // Builds the free-period label. A start other than "0" is formatted first, and
                    // an end other than "0" wraps it as 限时免费:start-end. Start "0" with a set end
                    // gives 限时免费:-end, and a set start with end "0" shows the start alone with no
                    // prefix. Both values go through Long.parseLong, so a non-numeric string
                    // throws NumberFormatException.
                    String time = "";
                    if (StringUtils.isValid(item.free_time_start)) {
                        if (!"0".equals(item.free_time_start))
                            time = TimeUtil.getTimeStr(Long.parseLong(item.free_time_start));
                    }

                    if (StringUtils.isValid(item.free_time_end)) {
                        if (!"0".equals(item.free_time_end))
                        time = "限时免费:" + time + "-" + TimeUtil.getTimeStr(Long.parseLong(item.free_time_end));
                    }

                    // When both times are missing or "0", time stays empty and the free label is
                    // left as it was.
                    if (StringUtils.isValid(time))
                        holder.setText(R.id.a_view_free_book_free, time);

                    if (StringUtils.isValid(item.summary))
                        holder.setText(R.id.a_view_free_book_introduction, item.summary);
                }
            }
        };
        mListView.setAdapter(mQuickAdapter);
        bindListView(mListView, mQuickAdapter);
        // Pull-up starts disabled, and loadContinues switches to BOTH once a full first page
        // arrives.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initTitleBar() {
        mPTitleBarView = (PTitleBarView) findViewById(R.id.fragment_free_title_bar);
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext, R.string.tip_f_free_title));
    }

    @Override
    public void initData() {

        // The cached page fills the list before the network answers. On first launch getFreeModel
        // returns null and the list stays empty until the request completes.
        FreeModel cachedModel = FreeModelKepper.getFreeModel(mContext);
        if (cachedModel != null) {
            CompactUtils.setData(mQuickAdapter, cachedModel.data, this);
        }

        // Offset 0 with pullDown true loads the first page and replaces the list contents.
        loadContinues(0, true, true);
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position n reads adapter item n-1, and the bound allows positions up to
                // getCount so that index stays below the count.
                if (position <= mQuickAdapter.getCount()) {
                    BookInfoModel model = (BookInfoModel) mQuickAdapter.getItem(position - 1);
                    Intent intent = new Intent(mContext, BookInfoPage.class);
                    // The whole BookInfoModel goes into the _data_ extra, so it must be a type an
                    // Intent can carry.
                    intent.putExtra("_data_", model);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    /**
     * The offset is sent to the list URI. pullDown true replaces the list, caches the page
     * and updates the empty view; false appends the page. showLoading is handed to the proxy.
     */
    @Override
    protected void loadContinues(int offset, boolean showLoading, boolean pullDown) {
        // Only the free type and the offset vary. The page size is fixed at 20, and the mode
        // checks below compare against that size.
        String uri = UriHelper.uri_show_list_search("", "", "", "free", offset, 20).toString();
        Request request = new Request(uri, FreeModel.class);
        EventsProxyImpl result = new EventsProxyImpl<FreeModel>(obtainPageCallBackImpl(), showLoading) {

            @Override
            protected void onObjectRead(FreeModel model) {
                if (pullDown) {
                    CompactUtils.setData(mQuickAdapter, model.data, FreeFragment.this);
                    // An empty response is not cached, so the previous non-empty page stays
                    // available for the next start.
                    if (model.data.size() >0)
                        FreeModelKepper.saveFreeModel(mContext, model);

                    // Twenty or more items means more may follow, so pull-up is enabled. Fewer
                    // means this was the last page.
                    if (model.data.size() >= 20)
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    else
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    if (model.data.size() >0)
                        mPEmptyView.setVisibility(View.GONE);
                    else
                        mPEmptyView.setVisibility(View.VISIBLE);
                } else {
                    CompactUtils.addMoreData(mQuickAdapter, model.data, FreeFragment.this);
                    // Pull-up stops when a page is empty or the list has reached the server total.
                    // For example, total 45 loaded as 20+20+5 stops after the third page, since 45
                    // >= 45.
                    if (model.data.size() == 0 || mQuickAdapter.getCount() >= model.total)
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            protected void onErrorSure() {

            }
        };
        obtainRequestProxyImpl().sendAsync(request, result, 0);
    }
}
