/*
 * Shows a book's chapter catalog in a pull-to-refresh list and opens the reader at a tapped
 * chapter. The book arrives as a BookInfoModel intent extra. loadContinues requests catalog
 * batches of 20 for its id and either replaces the list on a pull down or appends to it. The size
 * of each first batch decides whether pulling from the end stays enabled.
 */
package com.fenbemex.inovel.module.home.page;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.element.PageParamBase;
import com.ap.base.net.data.Request;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.ap.widget.handmark.PullToRefreshBase;
import com.ap.widget.handmark.PullToRefreshListView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.model.CateModel;
import com.fenbemex.inovel.module.home.model.Cate_DataModel;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.util.CompactUtils;

public class BookCatePage extends BaseActivity {

    private CommonAdapter mQuickAdapter;

    /**
     * Book passed in under Params.data; while it is null no catalog is requested.
     */
    private BookInfoModel mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first load replaces the list and shows the loading indicator; it does nothing if
        // mData has not been set from the intent.
        loadContinues(0,true,true);
    }

    @Override
    protected void getIntentData() {
        mData = (BookInfoModel)this.getIntent().getSerializableExtra(Params.data);
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext,R.string.tip_f_book_info_catalog));
        mPTitleBarView.setPageLeftBackDrawable(mContext,-1);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView)this.findViewById(R.id.activity_book_cate_list);
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of adapter items, so position 1 maps to item 0, and
                // this check keeps position - 1 within the adapter.
                if (position <= mQuickAdapter.getCount()) {
                    Cate_DataModel itemData = (Cate_DataModel) mQuickAdapter.getItem(position - 1);

                    // Falls back to 20 chapters when the book gives no count; a given count must
                    // be a decimal integer string or parseInt throws.
                    int articleCount = 20;
                    if(StringUtils.isValid(mData.article_count)){
                        articleCount = Integer.parseInt(mData.article_count);
                    }
                    // Opens the reader on this book at the tapped chapter's idx, so an idx of "7"
                    // opens it at index 7.
                    ReadActivity.toActivity(mContext, mData.title, mData.id, articleCount, Integer.parseInt(itemData.idx));

                }
            }
        });
    }

    @Override
    protected void initData() {
        mQuickAdapter = new CommonAdapter<Cate_DataModel>(mContext,R.layout.a_view_book_cate_list_layout) {
            @Override
            protected void convert(ViewHolder holder, Cate_DataModel item) {
                if(item!=null){
                    if(StringUtils.isValid(item.title)){
                        holder.setText(R.id.a_view_book_cate_list_title,item.title);
                    }
                    if(StringUtils.isValid(item.welth)){
                        // A price of "0" is shown blank and any other value as, for example,
                        // "5书币"; a missing price is also blank.
                        if ("0".equals(item.welth)){
                            holder.setText(R.id.a_view_book_cate_list_price,"");
                        }else {
                            holder.setText(R.id.a_view_book_cate_list_price,item.welth+"书币");
                        }
                    }else{
                        holder.setText(R.id.a_view_book_cate_list_price,"");
                    }
                }
            }
        };
        mListView.setAdapter(mQuickAdapter);
        bindListView(mListView,mQuickAdapter);
        // Both pull directions start enabled; each first-batch response then narrows this by its
        // size.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    protected void loadContinues(int customType,boolean showLoading,final boolean pullDown) {
        if(mData!=null){
            // customType and the batch size of 20 go into the catalog query; the same 20 is the
            // full-batch threshold below.
            String url = UriHelper.uri_show_list_catalog(mData.id,customType,20).toString();
            final Request<CateModel> request = new Request<>(url, CateModel.class);
            obtainRequestProxyImpl().sendAsync(request,new EventsProxyImpl<CateModel>(obtainPageCallBackImpl(),showLoading) {
                @Override
                protected void onObjectRead(CateModel model) {
                    // A pull down replaces the adapter contents; any other load appends.
                    if(pullDown){
                        CompactUtils.setData(mQuickAdapter,model.data,BookCatePage.this);
                        // A full batch of 20 keeps pull-from-end on for more chapters; a batch of
                        // 13, for example, leaves only pull-from-start.
                        if(model.data.size() >= 20){
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // The empty view shows only when the first batch has no chapters.
                        if(model.data.size()>0){
                            mPEmptyView.setVisibility(View.GONE);
                        }else{
                            mPEmptyView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Appended batches do not change the pull mode here.
                        CompactUtils.addMoreData(mQuickAdapter, model.data,BookCatePage.this);
                    }
                }

                @Override
                protected void onErrorSure() {

                }
            },0);
        }
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_book_cate_layout;
    }

    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    /**
     * Intent extra keys; data holds the BookInfoModel and has the same value as the key
     * BookInfoPage reads.
     */
    public static class Params extends PageParamBase{

        /**
         *
         * @see BookInfoModel
         */
        public static final String data = "_data_";
    }
}
