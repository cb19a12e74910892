/*
 * Shows a two-page pager of book-store channels, with the male-channel list first and the
 * female-channel list second, and a tab indicator above it. findView looks up the pager and
 * indicator and fills the parallel title and fragment lists. initData then reads those views and
 * lists, so it depends on findView having run first. The titles list, the fragment list and the
 * indicator tabs all line up by index.
 */
package com.fenbemex.inovel.module.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ap.base.resource.ResourceUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseFragment;
import com.fenbemex.inovel.common.widget.ViewPagerIndicator;
import com.fenbemex.inovel.module.store.ad.StoreAdapter;
import com.fenbemex.inovel.module.store.fragment.StoreFeMaleFragment;
import com.fenbemex.inovel.module.store.fragment.StoreMaleFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment
{
    /**
     * Tab titles, kept in the same order as mViews, so index 0 names the male page and index 1 the
     * female page.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mViews = new ArrayList<>();
    private ViewPager mViewPager;
    private ViewPagerIndicator mViewPagerIndicator;
    private StoreAdapter mStoreAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getCreateViewLayoutId()
    {
        return R.layout.fragment_store_layout;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState)
    {
        mViewPager = (ViewPager) findViewById(R.id.fragment_store_page);
        mViewPagerIndicator =
                (ViewPagerIndicator) findViewById(R.id.fragment_store_indicator);
        mTitles.add(
                ResourceUtils.getString(mContext, R.string.tip_f_book_store_male));
        mTitles.add(ResourceUtils
                .getString(mContext, R.string.tip_f_book_store_female));
        mViews.add(new StoreMaleFragment());
        mViews.add(new StoreFeMaleFragment());
    }

    @Override
    public void initData()
    {
        // The adapter is built only once. On later calls setData receives the same mViews list, so
        // it skips clearing and just calls notifyDataSetChanged; because getItemPosition returns
        // POSITION_NONE, every page is rebuilt.
        if (mStoreAdapter == null)
        {
            mStoreAdapter = new StoreAdapter(getChildFragmentManager(), mViews);
        } else
        {
            mStoreAdapter.setData(mViews);
        }
        mViewPager.setAdapter(mStoreAdapter);
        mViewPagerIndicator.setTabItemTitles(mTitles);
        // The pager opens on page 0, the male channel.
        mViewPagerIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    public void initListener()
    {

    }
}
