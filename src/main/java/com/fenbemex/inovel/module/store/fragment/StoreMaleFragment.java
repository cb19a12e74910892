/*
 * Shows the male channel of the book store as a pull-to-refresh list of books, filtered by a
 * category and a serial status chosen in StoreCategoryView; it works the same way as
 * StoreFeMaleFragment but requests the male channel. findView builds the row adapter, binds it to
 * the list and registers the category callback. initData shows any cached StoreModel first and
 * then asks for page 0. loadContinues builds the request from the current category and status
 * fields and handles the response in a callback that replaces or appends rows. The category
 * callback and loadContinues share those two fields, so a new choice affects every request made
 * after it.
 */
package com.fenbemex.inovel.module.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ap.base.ActivityMonitor;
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
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.page.BookInfoPage;
import com.fenbemex.inovel.module.store.model.BookStatus;
import com.fenbemex.inovel.module.store.model.Categories_DataModel;
import com.fenbemex.inovel.module.store.model.StoreModel;
import com.fenbemex.inovel.module.store.model.StoreModelKepper;
import com.fenbemex.inovel.module.store.view.StoreCategoryView;
import com.fenbemex.inovel.util.CompactUtils;

public class StoreMaleFragment extends BaseFragment
{
    /**
     * Raw-typed row adapter holding BookInfoModel items; the click listener casts what getItem
     * returns.
     */
    private CommonAdapter mQuickAdapter;
    /**
     * An empty string sends no category filter; only results fetched in this state are saved to
     * the cache.
     */
    private String category = "";
    /**
     * Status sent with every request; it starts as ongoing and changes only through the category
     * callback.
     */
    private String status = "ongoing";
    private StoreCategoryView mStoreCategoryView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getCreateViewLayoutId()
    {
        return R.layout.fragment_store_list_layout;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState)
    {
        mPEmptyView = (PEmptyView) findViewById(R.id.base_empty);
        mPLoading = (ILoading) findViewById(R.id.base_loading);
        mListView =
                (PullToRefreshAdapterViewBase) findViewById(R.id.fragment_store_list_view);
        mQuickAdapter =
                new CommonAdapter<BookInfoModel>(mContext, R.layout.a_view_store_book_layout)
                {
                    @Override
                    protected void convert(ViewHolder viewHolder,
                                           BookInfoModel bookInfoModel)
                    {
                        // Null models leave the row untouched, and each text or image is set only
                        // when its string is valid, so blank fields are skipped rather than
                        // cleared.
                        if (bookInfoModel != null)
                        {
                            ImageView bookIcon = (ImageView) viewHolder.getView(R.id.a_view_store_book_icon);
                            if (StringUtils.isValid(bookInfoModel.avatar))
                                ActivityMonitor.loadImage(mContext,
                                                          bookInfoModel.avatar,
                                                          bookIcon);

                            if (StringUtils.isValid(bookInfoModel.title))
                                viewHolder.setText(R.id.a_view_store_book_title,
                                                   bookInfoModel.title);

                            if (StringUtils.isValid(bookInfoModel.summary))
                                viewHolder.setText(R.id.a_view_free_store_introduction,
                                                   bookInfoModel.summary);
                        }
                    }
                };
        mStoreCategoryView = (StoreCategoryView) findViewById(R.id.fragment_store_category_view);
        mStoreCategoryView.addCategoryCallBack(new StoreCategoryView.CategoryCallBack()
        {
            @Override
            public void CallBack(Categories_DataModel categories,
                                 BookStatus bookStatus)
            {
                // The category field changes only for a non-null choice with a valid name. 全部 maps
                // to an empty category, so the request carries no category and its first page may
                // be cached.
                if (categories != null && StringUtils.isValid(categories.name))
                {
                    category = categories.name;
                    if ("全部".equals(categories.name)) category = "";
                }
                // A missing or blank status type keeps the status that was already set.
                if (bookStatus != null && StringUtils.isValid(bookStatus.type))
                {
                    status = bookStatus.type;
                }
                // Each selection reloads from index 0 with the loading view and replaces the rows,
                // then reports the selection with the male channel label.
                loadContinues(0, true, true);
                UmengEventUtil.getInstance().event_main_tab_store(mContext,
                                                                  UmengEventUtil.TabEventStoreParams.H_EVENT_ID_main_tab_store_event_category,
                                                                  "男生",
                                                                  categories,
                                                                  bookStatus);
            }
        });

        mListView.setAdapter(mQuickAdapter);
        bindListView(mListView, mQuickAdapter);
        // Only pull-down refresh is allowed until a response brings a full page of 20 rows.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }

    @Override
    public void initData()
    {
        // The cached model, if present, fills the list before the network result arrives;
        // loadContinues then replaces it with fresh rows.
        StoreModel storeModel = StoreModelKepper.getStoreModel(mContext);
        if (storeModel != null)
        {
            CompactUtils.setData(mQuickAdapter, storeModel.data, this);
        }
        loadContinues(0, true, true);
    }

    @Override
    public void initListener()
    {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id)
            {

                // Adapter indices are one less than list positions: position 1 maps to item 0, and
                // the bound allows up to position getCount(), the last item.
                if (position <= mQuickAdapter.getCount())
                {
                    BookInfoModel storeItem =
                            (BookInfoModel) mQuickAdapter.getItem(position - 1);
                    Intent intent = new Intent(mContext, BookInfoPage.class);
                    intent.putExtra("_data_", storeItem);
                    mContext.startActivity(intent);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState)
            {

                // Any change of scroll state, whether starting a drag, flinging or stopping,
                // triggers refreshView(false) on the category view.
                if (mStoreCategoryView != null)
                {
                    mStoreCategoryView.refreshView(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount)
            {

            }
        });
    }

    @Override
    protected void loadContinues(int index,
                                 boolean showLoading,
                                 boolean pullDown)
    {
        // Requests pages of 20 for the male channel, with the category and status taken from the
        // fields written by the category callback.
        String uri = UriHelper
                .uri_show_list_search(
                        "", category, "male", status, index, 20)
                .toString();
        Request request =
                new Request<>(uri, StoreModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<StoreModel>(
                obtainPageCallBackImpl(),
                showLoading)
        {

            @Override
            protected void onObjectRead(StoreModel model)
            {
                if (model != null)
                {
                    // A pull-down response is a first page: it replaces the rows, may refresh the
                    // cache and decides whether load-more is offered.
                    if (pullDown)
                    {
                        CompactUtils.setData(mQuickAdapter, model.data, StoreMaleFragment.this);
                        // Caching needs both a non-empty result and no category filter, which
                        // keeps the cached list to the unfiltered first page that initData
                        // displays.
                        if (model.data.size() > 0 && "".equals(category))
                        {
                            StoreModelKepper.saveStoreModel(mContext, model);
                        }
                        // Exactly 20 or more rows means another page may exist, so both pull
                        // directions are enabled. With 7 rows, only pull-down stays on.
                        if (model.data.size() >= 20)
                        {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else
                        {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        // An empty first page shows the empty view; any rows hide it.
                        if (model.data.size() > 0)
                        {
                            mPEmptyView.setVisibility(View.GONE);
                        } else
                        {
                            mPEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else
                    {
                        // Load-more appends rows, then turns load-more off when the page came back
                        // empty or the adapter count has reached model.total. For example, with
                        // total 40, two pages of 20 give 40 and the list returns to refresh-only.
                        CompactUtils.addMoreData(mQuickAdapter, model.data, StoreMaleFragment.this);
                        if (model.data.size() == 0 || mQuickAdapter.getCount() >= model.total)
                            mListView.setMode(
                                    PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            protected void onErrorSure()
            {

            }
        }, 0);

    }
}
