/*
 * Builds the home tab. It has a title bar whose search opens the search page, and a
 * pull-to-refresh scroll view holding a banner and a container of section views built from a
 * HomeModel. initData shows any cached model and then requests fresh data with the loading
 * indicator. A pull-down requests again without the indicator and ends the refresh in the
 * callback. Each response that carries data is cached, and both the banner and the sections are
 * rebuilt from it.
 */
package com.fenbemex.inovel.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ap.base.net.data.Request;
import com.ap.widget.convenientbanner.ConvenientBanner;
import com.ap.widget.convenientbanner.holder.CBViewHolderCreator;
import com.ap.widget.handmark.PullToRefreshBase;
import com.ap.widget.handmark.PullToRefreshScrollView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseFragment;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.inter.ILoading;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.module.home.model.HomeModel;
import com.fenbemex.inovel.module.home.model.HomeModelKepper;
import com.fenbemex.inovel.module.home.model.Home_DataModel;
import com.fenbemex.inovel.module.home.page.BookSearchPage;
import com.fenbemex.inovel.module.home.view.BannerHolderView;
import com.fenbemex.inovel.module.home.view.HomeChoiceView;
import com.fenbemex.inovel.module.home.view.HomeFreeView;
import com.fenbemex.inovel.module.home.view.HomeRecommendView;
import com.fenbemex.inovel.module.home.view.HomeTitleView;

public class HomeFragment extends BaseFragment {

    private ConvenientBanner mBanner;
    private LinearLayout mContainer;
    private PullToRefreshScrollView mScrollView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public void findView(View contextView, Bundle bundle) {

        HomeTitleView titleView = (HomeTitleView) findViewById(R.id.fragment_home_title);
        // The typed search text is passed to BookSearchPage as _search_key_, and the search
        // analytics event is recorded after the page launches.
        titleView.addSearchCallBack(new HomeTitleView.SearchCallBack() {
            @Override
            public void callBack(String msg) {
                Intent intent = new Intent(mContext, BookSearchPage.class);
                intent.putExtra("_search_key_", msg);
                mContext.startActivity(intent);
                UmengEventUtil.getInstance().event_main_tab_home(mContext, UmengEventUtil.TabEventHomeParams.EVENT_ID_main_tab_home_event_search);
            }
        });


        mScrollView = (PullToRefreshScrollView) findViewById(R.id.fragment_home_scroll_view);
        // Only pull-down is enabled, so the empty onPullUpToRefresh is never reached.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mBanner = (ConvenientBanner) findViewById(R.id.fragment_home_banner);
        mContainer = (LinearLayout) findViewById(R.id.fragment_home_container);

        mPLoading = (ILoading) findViewById(R.id.base_loading);
    }

    @Override
    public void initData() {

        // Cached data is drawn first so the page is filled before the request returns. A null
        // cache leaves the banner and container untouched.
        HomeModel cachedModel = HomeModelKepper.getHomeModel(mContext);
        if (cachedModel != null) {
            initBanner(cachedModel.data);
            dynamicInitializationView(cachedModel.data);
        }

        // Sets isShowLoading true and pullDown false, so the loading indicator shows and no
        // refresh is ended in the callback.
        loadContinues(true, false);
    }

    @Override
    public void initListener() {

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Sets isShowLoading false, since the pull header already shows progress, and
                // pullDown true so the callback ends the refresh.
                loadContinues(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    /**
     * home 请求
     */
    protected void loadContinues(boolean isShowLoading, boolean pullDown) {
        String uri = UriHelper.uri_show_home().toString();
        Request request = new Request(uri, HomeModel.class);
        EventsProxyImpl result = new EventsProxyImpl<HomeModel>(obtainPageCallBackImpl(), isShowLoading) {

            @Override
            protected void onObjectRead(HomeModel model) {

                // pullDown is true only for pull-down reloads, so onRefreshComplete is called only
                // when a refresh is running.
                if (pullDown) {
                    mScrollView.onRefreshComplete();
                }
                // A response without data leaves the current views and the cache untouched.
                if (model != null && model.data != null) {
                    HomeModelKepper.saveHomeModel(mContext, model);
                    initBanner(model.data);
                    dynamicInitializationView(model.data);
                }
            }

            @Override
            protected void onErrorSure() {
                // Runs for any request error, including the initial load, and ends the pull-down
                // refresh.
                mScrollView.onRefreshComplete();
            }
        };
        obtainRequestProxyImpl().sendAsync(request, result, 0);
    }

    /**
     * Feeds the carousel list to the banner with BannerHolderView pages and a two-drawable dot
     * indicator, normal and selected, aligned right. A null model leaves the banner as it is.
     */
    private void initBanner(Home_DataModel dataModel) {
        if (dataModel != null) {
            mBanner.setPages(new CBViewHolderCreator<BannerHolderView>() {
                @Override
                public BannerHolderView createHolder() {
                    return new BannerHolderView();
                }

            }, dataModel.carousel).setPageIndicator(new int[]{R.drawable.ic_dot_nor, R.drawable.ic_dot_selected});

            mBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        }
    }

    /**
     * Runs once for the cache and again for each response, so the container is cleared first to
     * avoid stacking duplicate sections.
     */
    private void dynamicInitializationView(Home_DataModel dataModel) {
        if (dataModel != null) {
            mContainer.removeAllViews();

            // Sections are added in a fixed order: recommend, male choice, female choice, then
            // limited free. A section is skipped only when its list is null, so an empty list
            // still adds its view.
            if (dataModel.recommend_list != null) {
                HomeRecommendView recommendView = new HomeRecommendView(mContext);
                recommendView.initData(dataModel.recommend_list);
                mContainer.addView(recommendView);
            }

            if (dataModel.male_recommend_list != null) {
                HomeChoiceView choiceView = new HomeChoiceView(mContext);
                choiceView.initData("male", dataModel.male_recommend_list);
                mContainer.addView(choiceView);
            }

            if (dataModel.female_recommend_list != null) {
                HomeChoiceView choiceView = new HomeChoiceView(mContext);
                choiceView.initData("female", dataModel.female_recommend_list);
                mContainer.addView(choiceView);
            }

            if (dataModel.limited_free_list != null) {
                HomeFreeView limitedFree = new HomeFreeView(mContext);
                limitedFree.initData(dataModel.limited_free_list);
                mContainer.addView(limitedFree);
            }
        }
    }


}
