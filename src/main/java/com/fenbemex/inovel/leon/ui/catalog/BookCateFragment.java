/*
 * Shows a book's chapter catalog as a row of tabs, each holding a CateListFragment for up to 50
 * chapters. initData reads the BookInfoModel from the arguments and parses its article_count. If
 * that count is positive, it builds one tab per 50-chapter page; each tab's bundle carries the
 * book and a zero-based page index, and its label shows the chapter range. initView sets up the
 * tab group and a title bar whose left tip closes the fragment.
 */
package com.fenbemex.inovel.leon.ui.catalog;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.ap.base.resource.ResourceUtils;
import com.ap.widget.tab.FragmentPagerTabGroup;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.inter.ITitleBar;
import com.fenbemex.inovel.leon.base.BaseFragment;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerDataFragmentComponent;
import com.fenbemex.inovel.module.home.model.BookInfoModel;

import java.util.ArrayList;
import java.util.List;

public class BookCateFragment extends BaseFragment implements ITitleBar {

    /**
     * Key for the BookInfoModel, read here from the arguments and passed on unchanged to every
     * page fragment.
     */
    public static final String EXTRA_BOOK_INFO = "book_info";
    public static final String EXTRA_CATALOG_KEY = "cate_count";
    public static final String EXTRA_INOVEL_ID = "inovel_id";

    public static final String PAGE_SIZE_KEY = "page_size";
    public static final String PAGE_REMAINDER_KEY = "page_remainder";
    /**
     * Key for the zero-based page index; CateListFragment multiplies it by 50 to get its start
     * offset.
     */
    public static final String CURRENT_POSITION_KEY = "current_position";

    @BindView(R.id.comunity_tabgroup)
    FragmentPagerTabGroup mTabGroup;

    @BindView(R.id.title_bar)
    PTitleBarView mPTitleBarView;

    private BookInfoModel mBookInfoModel;

    private int mCateCount;

    /**
     * Number of chapters on the last, partial page, set by buildTabs and read by getCatePage; zero
     * means every page is full.
     */
    int mRemainder;

    @Override
    protected void injectorCompontent() {
        DaggerDataFragmentComponent.builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_book_cate_layout;
    }

    @Override
    public void initData() {
        mBookInfoModel = (BookInfoModel) getArguments().getSerializable(EXTRA_BOOK_INFO);

        // Integer.valueOf throws NumberFormatException if article_count is not a decimal number.
        mCateCount = Integer.valueOf(mBookInfoModel.article_count);

        // A count of zero or less leaves the tab group with no tabs.
        if (mCateCount > 0) {
            buildTabs();
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {
        mTabGroup.setupInFragment(this, 1);

        mTabGroup.setPagerOffscreenPageLimit(1);

        mPTitleBarView.setPageTitle(ResourceUtils.getString(getContext(), R.string.tip_f_book_info_catalog));

        mPTitleBarView.setBackDrawable(getContext(), R.drawable.ic_back_, this);
    }

    @Override
    public void initListener() {
    }

    // One tab per 50 chapters; the last tab holds the remainder.
    private void buildTabs() {
        mRemainder = (mCateCount % 50);
        // Ceiling of count / 50: 123 chapters gives remainder 23 and 3 pages, while 100 chapters
        // gives remainder 0 and 2 pages.
        int pageCount = mRemainder == 0 ? (mCateCount / 50) : (mCateCount / 50 + 1);
        List<FragmentPagerTabGroup.TabSpec> tabSpecs = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            FragmentPagerTabGroup.TabSpec tabSpec = mTabGroup.newTabSpec(String.valueOf(i));
            tabSpec.setContent(CateListFragment.class, buildBundle(i));
            tabSpec.setIndicator(getCatePage(i));
            tabSpecs.add(tabSpec);
        }

        mTabGroup.addTabs(tabSpecs);
        mTabGroup.setCurrentTab(0);
    }

    private Bundle buildBundle(int page) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_BOOK_INFO, mBookInfoModel);
        // The index is autoboxed to an Integer, which CateListFragment reads back with getInt.
        bundle.putSerializable(CURRENT_POSITION_KEY, page);
        return bundle;
    }

    private String getCatePage(int position) {
        int start = position * 50 + 1;
        String tabTitle;
        // Index count / 50 is the last page only when the count is not a multiple of 50. For 123
        // chapters, page 2 starts at 101 and ends at 101 + 23 - 1 = 123.
        if (mRemainder != 0 && (position == (mCateCount / 50))) {
            tabTitle = String.format(getString(R.string.tip_f_book_cate_tab), start, start + mRemainder - 1);
        } else {
            // Full pages span start to start + 49, so page 1 is labelled 51 to 100.
            tabTitle = String.format(getString(R.string.tip_f_book_cate_tab), start, ((position + 1) * 50));
        }
        return tabTitle;
    }

    @Override
    public void onTitlePressed() {

    }

    @Override
    public void onTitleLeftTipPressed() {
        finishFragment();
    }

    @Override
    public void onTitleRightTipPressed() {

    }
}
