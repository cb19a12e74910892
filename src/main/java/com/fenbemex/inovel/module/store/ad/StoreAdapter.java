package com.fenbemex.inovel.module.store.ad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of fragments owned by the caller. The list is held by reference, not
 * copied.
 */
public class StoreAdapter extends FragmentPagerAdapter
{

    /**
     * Page titles are fixed here and indexed by position, so the list may hold at most two
     * fragments.
     */
    private String[] titles = new String[]{"男生频道", "女生频道"};

    public StoreAdapter(FragmentManager fm, List<Fragment> list)
    {
        super(fm);
        this.mList = list;
    }

    /**
     * Returning POSITION_NONE makes the pager rebuild every page
     * when notifyDataSetChanged is called.
     */
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Fragment getItem(int pos)
    {
        return mList.get(pos);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }

    public void setData(List<Fragment> list)
    {
        // clearing the same list that is passed in would drop the new data
        if (mList != list)
        {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }


    public List<Fragment> getData()
    {
        return mList;
    }

    private List<Fragment> mList;
}
