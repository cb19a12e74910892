/*
 * Runs a book search for a key passed in the intent and lists the results in a pull-to-refresh
 * list; tapping a result opens BookInfoPage for that book. loadContinues fetches batches of 20,
 * replacing the list on a pull down and appending otherwise. A non-empty first batch is also saved
 * through StoreModelKepper. Pull-from-end is turned on only after a full first batch, and turned
 * off once the list reaches the reported total or a batch comes back empty.
 */
package com.fenbemex.inovel.module.home.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ap.base.ActivityMonitor;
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
import com.fenbemex.inovel.module.store.model.StoreModel;
import com.fenbemex.inovel.module.store.model.StoreModelKepper;
import com.fenbemex.inovel.util.CompactUtils;

public class BookSearchPage extends BaseActivity {

    /**
     * Search text read from Params.searchKey and passed into the search query as-is.
     */
    private String mSearchKey;

    private CommonAdapter mQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first load replaces the list and shows the loading indicator.
        loadContinues(0,true,true);
    }

    @Override
    protected void getIntentData() {
        mSearchKey = this.getIntent().getStringExtra(Params.searchKey);
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext,R.string.tip_f_home_search_result));
        mPTitleBarView.setPageLeftBackDrawable(mContext,-1);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView)this.findViewById(R.id.activity_book_search_list);

        // Fills each row with cover, title and summary, skipping any field that is missing.
        mQuickAdapter = new CommonAdapter<BookInfoModel>(mContext,R.layout.a_view_store_book_layout) {
            @Override
            protected void convert(ViewHolder holder, BookInfoModel item) {
                if(item!=null){
                    ImageView imageView = (ImageView) holder.getView(R.id.a_view_store_book_icon);
                    if(StringUtils.isValid(item.avatar)){
                        ActivityMonitor.loadImage(mContext,item.avatar,imageView);
                    }
                    if(StringUtils.isValid(item.title)){
                        holder.setText(R.id.a_view_store_book_title,item.title);
                    }
                    if(StringUtils.isValid(item.summary)){
                        holder.setText(R.id.a_view_free_store_introduction,item.summary);
                    }
                }
            }
        };
        mListView.setAdapter(mQuickAdapter);
        bindListView(mListView,mQuickAdapter);
        // Starts with only pull-from-start; the first response enables loading more if it is a
        // full batch.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of adapter items, so position 1 opens item 0.
                if (position <= mQuickAdapter.getCount()) {
                    BookInfoModel item = (BookInfoModel) mQuickAdapter.getItem(position - 1);

                    Intent intent = new Intent(mContext,BookInfoPage.class);
                    // BookInfoPage reads this back with getSerializableExtra under the same key.
                    intent.putExtra(BookInfoPage.Params.data,item);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadContinues(int customType,boolean showLoading,final boolean pullDown) {
        // Only the key, customType and a batch size of 20 carry values; the three other query
        // arguments are empty strings.
        String url = UriHelper.uri_show_list_search(mSearchKey,"","","",customType,20).toString();
        final Request<StoreModel> request = new Request<>(url, StoreModel.class);
        obtainRequestProxyImpl().sendAsync(request,new EventsProxyImpl<StoreModel>(obtainPageCallBackImpl(),showLoading) {
            @Override
            protected void onObjectRead(StoreModel model) {
                if(pullDown){
                    CompactUtils.setData(mQuickAdapter,model.data,BookSearchPage.this);
                    if(model.data.size() > 0){
                        // Only a non-empty first batch overwrites the stored StoreModel, so an
                        // empty search leaves whatever was stored before.
                        StoreModelKepper.saveStoreModel(mContext,model);
                    }
                    // A full batch of 20 enables loading more; fewer, for example 7, means the
                    // results are complete.
                    if(model.data.size() >= 20){
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if(model.data.size()>0){
                        mPEmptyView.setVisibility(View.GONE);
                    }else{
                        mPEmptyView.setVisibility(View.VISIBLE);
                    }
                }else{
                    CompactUtils.addMoreData(mQuickAdapter, model.data,BookSearchPage.this);
                    // Stops loading more when a batch is empty or the list holds the reported
                    // total, for example after 20 + 20 + 5 rows with a total of 45.
                    if(model.data.size() == 0 || mQuickAdapter.getCount() >= model.total){
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            protected void onErrorSure() {

            }
        },0);
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_book_search_layout;
    }

    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    public static class Params extends PageParamBase{

        /**
         * Key of the search text extra.
         */
        public static final String searchKey = "_search_key_";
    }

}
