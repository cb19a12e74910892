/*
 * Shows the user's reading logs as a pull-to-refresh grid of cover images and titles, loaded 20
 * per page from the read-logs endpoint. onCreate requests page 0 with a loading indicator. A
 * pull-down result replaces the adapter's contents and toggles the empty view, while any other
 * result is appended. Tapping a cell opens the reader for the book passed in the intent, at the
 * chapter stored in the tapped row. The response callback writes to mQuickAdapter, so initData
 * must have built it before the first response arrives.
 */
package com.fenbemex.inovel.module.bookshelf.page;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.ActivityMonitor;
import com.ap.base.element.PageParamBase;
import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.ap.widget.handmark.PullToRefreshBase;
import com.ap.widget.handmark.PullToRefreshGridView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.module.bookshelf.model.BookShelfModel;
import com.fenbemex.inovel.module.bookshelf.model.BookShelf_DataModel;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.util.CompactUtils;

public class BookShelfPage  extends BaseActivity {

    /**
     * The book passed in through the Params.data extra. The click handler needs it to be non-null
     * for the title, the id and the article count.
     */
    private BookInfoModel mData;
    private CommonAdapter mQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContinues(0,true,true);
    }

    @Override
    protected void getIntentData() {
        this.mData= (BookInfoModel) getIntent().getSerializableExtra(Params.data);
    }

    @Override
    protected int getSplashPageResId() {
        return  R.layout.activity_book_shelf_layout;
    }


    @Override
    protected void initTitleBar() {
        mPTitleBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        mListView =  (PullToRefreshGridView)findViewById(R.id.activity_book_shelf_list) ;
    }

    @Override
    protected void loadContinues(int mPageIndex, final boolean isShowLoading, final boolean pullDown) {
        // mPageIndex selects which page to fetch, and 20 is the page size.
        String uri = UriHelper.uri_show_readlogs(mPageIndex, 20).toString();
        Request<BookShelfModel> req = new Request<>(uri, BookShelfModel.class);
        obtainRequestProxyImpl().sendAsync(req, new EventsProxyImpl<BookShelfModel>(obtainPageCallBackImpl(), isShowLoading)   {
            @Override
            protected void onObjectRead(BookShelfModel data) {
               // pullDown marks a refresh: the list is replaced, and the empty view shows only
               // when the page came back with no rows.
               if(pullDown){
                   CompactUtils.setData(mQuickAdapter, data.data, BookShelfPage.this);
                   if(data.data.size()>0){
                       mPEmptyView.setVisibility(View.GONE);
                   }else {
                       mPEmptyView.setVisibility(View.VISIBLE);
                   }
               }else {
                   CompactUtils.addMoreData(mQuickAdapter, data.data,BookShelfPage.this);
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
                    BookShelf_DataModel item = (BookShelf_DataModel) mQuickAdapter.getItem(position);
                    // The count falls back to 20 when the intent's book has no article count.
                    // chapter_idx must be a decimal integer string, or parseInt throws.
                    int count = StringUtils.isValid(mData.article_count) ? Integer.parseInt(mData.article_count) : 20;
                    ReadActivity.toActivity(mContext, mData.title, mData.id, count, Integer.parseInt(item.chapter_idx));
                }
            }
        });
    }


    @Override
    protected void initData() {
        mQuickAdapter = new CommonAdapter<BookShelf_DataModel>(mContext,R.layout.a_view_book_shelf_layout) {
            @Override
            protected void convert(ViewHolder h, final BookShelf_DataModel data) {
                if (null != data) {
                    ImageView imageView= (ImageView) h.getView(R.id.f_view_book_style_icon);
                    // An empty avatar or title skips that field, so the view keeps whatever it
                    // already shows.
                    if (StringUtils.isValid(data.avatar)) {
                        ActivityMonitor.loadImage(mContext, data.avatar,imageView);
                    }
                    if (StringUtils.isValid(data.title)) {
                        h.setText(R.id.f_view_book_style_title, data.title);
                    }
                }
            }
        };
        mListView.setAdapter(mQuickAdapter);
        bindListView(mListView, mQuickAdapter);
        // BOTH enables pulling from both the top and the bottom of the grid.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    /**
     *  传递参数
     */
    public static class Params extends PageParamBase{
        /**
         * The intent extra key under which this page receives its BookInfoModel.
         */
        public static final String data = "_data_";
    }

}
