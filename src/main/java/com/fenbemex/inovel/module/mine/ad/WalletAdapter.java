package com.fenbemex.inovel.module.mine.ad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class WalletAdapter extends FragmentPagerAdapter{
	private List<Fragment> mList;
	private String[] titles = {"消费记录", "充值记录"};

	public WalletAdapter(FragmentManager fm, List<Fragment> mList) {
		super(fm);
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed, so after notifyDataSetChanged
		// it re-creates the pages from the new list.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each fragment has its own id, so a new fragment at a position is shown instead of the one
		// the pager cached there.
		return System.identityHashCode(mList.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Only two titles exist, so a list with more than two fragments throws here for position 2
		// and up.
		return titles[position];
	}




	public void setData(List<Fragment> mList) {
		// clearing the same list that is passed in would drop the new data
		if (this.mList != mList) this.mList.clear();
		this.mList = mList;
		notifyDataSetChanged();

	}

	public List<Fragment> getData() {
		return mList;
	}
}
