/*
 * Shows one book's details in a BookInfoView; the book is passed in as a BookInfoModel intent
 * extra. When the book carries both an id and a chapter count, the count is stored in
 * SettingManager under that id before the view is filled.
 */
package com.fenbemex.inovel.module.home.page;

import com.ap.base.ActivityMonitor;
import com.ap.base.element.PageParamBase;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.view.BookInfoView;
import com.fenbemex.inovel.read.manager.SettingManager;

public class BookInfoPage extends BaseActivity {

    private BookInfoModel mData;

    private BookInfoView mBookInfoView;

    @Override
    protected void getIntentData() {
        mData = (BookInfoModel)this.getIntent().getSerializableExtra(Params.data);

        // Stored only when the book, its id and its count are all present; the count must parse as
        // an int.
        if(mData!=null && StringUtils.isValid(mData.article_count) && StringUtils.isValid(mData.id)){
            SettingManager.getInstance().setArticleCount(mData.id,Integer.parseInt(mData.article_count));
        }
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle(ResourceUtils.getString(mContext,R.string.tip_f_book_info_title));
        mPTitleBarView.setPageLeftBackDrawable(mContext,-1);
    }

    @Override
    protected void initView() {
        mBookInfoView = (BookInfoView)this.findViewById(R.id.activity_book_info);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The view is filled 100 ms later through ActivityMonitor rather than right away; a
        // missing extra passes null to refreshData.
        ActivityMonitor.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBookInfoView.refreshData(mData);
            }
        },100);
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_book_info_layout;
    }

    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    public static class Params extends PageParamBase {

        /**
         * Same key value as BookCatePage.Params.data, so one BookInfoModel extra fits either page.
         */
        public static final String data = "_data_";
    }

}
