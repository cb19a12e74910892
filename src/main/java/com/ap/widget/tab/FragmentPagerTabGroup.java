/*
 * Lays out a horizontally scrolling strip of title TextViews above a ViewPager that fills the
 * rest. Each TabSpec holds a fragment class, its arguments and a title; addTabs adds a title per
 * spec and gives the pager a FragmentPagerAdapter that instantiates the class for each position.
 * setupInFragment must run before addTabs, because the adapter is built on the fragment manager it
 * stores. Clicks on titles and page changes both go through selectTab, which colours the current
 * title and scrolls the strip to centre it.
 */
package com.ap.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tab titles over a ViewPager of fragments. Each tab names a fragment class
 * and its arguments; the pager makes the fragments when it needs them. Tapping a title turns to
 * its page, and turning the page marks its title.
 */
public class FragmentPagerTabGroup extends LinearLayout {

    public static class TabSpec {
        Class<? extends Fragment> mClass;
        Bundle mArgs;
        String mIndicator;

        public TabSpec setContent(Class<? extends Fragment> cls, Bundle args) {
            mClass = cls;
            mArgs = args;
            return this;
        }

        public TabSpec setIndicator(String indicator) {
            mIndicator = indicator;
            return this;
        }
    }

    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTabs;
    private final ViewPager mViewPager;
    private final List<TabSpec> mTabSpecs = new ArrayList<>();
    private FragmentManager mFragmentManager;

    public FragmentPagerTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mScrollView.addView(mTabs, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title strip is a fixed 44dp tall; the pager takes the remaining height through
        // weight 1.
        addView(mScrollView, LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density));
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * The pages become child fragments of host; the pager takes pagerId as its view id.
     */
    public void setupInFragment(Fragment host, int pagerId) {
        mFragmentManager = host.getChildFragmentManager();
        // The pager needs an id of its own for the fragment adapter to attach pages to it.
        mViewPager.setId(pagerId);
    }

    public void setPagerOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec();
    }

    public void addTabs(List<TabSpec> tabSpecs) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (TabSpec tabSpec : tabSpecs) {
            // Indices carry on from tabs added before, so each click handler keeps its own tab's
            // position.
            final int index = mTabSpecs.size();
            mTabSpecs.add(tabSpec);
            TextView tab = new TextView(getContext());
            tab.setText(tabSpec.mIndicator);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            mTabs.addView(tab, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // A new adapter is set on every call, covering all specs added so far.
        mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                TabSpec tabSpec = mTabSpecs.get(position);
                // The pager calls this only for pages it has no fragment for yet; the class is
                // created by name with the spec's arguments.
                return Fragment.instantiate(getContext(), tabSpec.mClass.getName(), tabSpec.mArgs);
            }

            @Override
            public int getCount() {
                return mTabSpecs.size();
            }
        });
        // Marks whichever page the pager shows after the adapter is set.
        selectTab(mViewPager.getCurrentItem());
    }

    public void setCurrentTab(int index) {
        mViewPager.setCurrentItem(index);
        // selectTab is also reached through onPageSelected when the page changes, so it may run
        // twice, which is harmless.
        selectTab(index);
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == index ? 0xFF3688FF : Color.DKGRAY);
        }
        View tab = mTabs.getChildAt(index);
        if (tab != null) {
            // Centres the tab: with a 400px strip, a tab at left 500 and width 100 gives 500 - 150
            // = 350. The scroll clamps values out of range.
            mScrollView.smoothScrollTo(tab.getLeft() - (mScrollView.getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
