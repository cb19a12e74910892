/*
 * A RelativeLayout holding a ViewPager and, at its bottom, a row of dot images. setPages installs
 * an adapter whose page count is the item count times LOOPS when there are two or more items, maps
 * each page to an item by modulo, starts in the middle of that range, rebuilds the dots and
 * schedules the auto turn. The mTurn runnable advances one page and reposts itself; touches,
 * attach and detach stop or restart it, and page changes repaint the dots. The pager's scroller is
 * replaced by a FixedSpeedScroller through reflection.
 */
package com.ap.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ap.widget.convenientbanner.holder.CBViewHolderCreator;
import com.ap.widget.convenientbanner.holder.Holder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages made by holders, with a row of page dots. With two or more pages it loops and
 * turns to the next page every TURN_TIME ms while attached, pausing while touched. Page clicks are
 * handled by the holders' views.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Delay in ms between automatic page turns.
     */
    private static final long TURN_TIME = 5000;
    /**
     * Multiplier for the page count with two or more items, e.g. 3 items give 3000 pages, so the
     * pager can be swiped a long way in either direction before reaching an end.
     */
    private static final int LOOPS = 1000;

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private List<T> mData = new ArrayList<>();
    /**
     * Two drawables: index 0 for the other dots and 1 for the dot of the current item; dots are
     * built only once this is set.
     */
    private int[] mDotIds;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            // Reposts itself, so turning goes on until removeCallbacks stops it.
            postDelayed(this, TURN_TIME);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        try {
            // Reads the pager's private mScroller field by reflection; if that fails the error is
            // printed and the pager keeps its own scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(mViewPager, new FixedSpeedScroller(context, new DecelerateInterpolator()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDots = new LinearLayout(context);
        // 8 dp in pixels, e.g. 16 px at density 2.0.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mDots.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(mDots, params);
    }

    public ConvenientBanner<T> setPages(final CBViewHolderCreator<? extends Holder<T>> holderCreator, final List<T> data) {
        // Keeps the caller's list itself rather than a copy; the adapter and the dots both read
        // it.
        mData = data;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One item gives one page with no looping, and no items leave the pager empty.
                return data.size() > 1 ? data.size() * LOOPS : data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<T> holder = holderCreator.createHolder();
                View page = holder.createView(getContext());
                // The modulo maps a looped page back to an item, e.g. page 1502 with 3 items shows
                // item 2.
                holder.UpdateUI(getContext(), position % data.size(), data.get(position % data.size()));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts in the middle, e.g. page 1500 for 3 items, which is a multiple of the item count
        // and so shows item 0.
        mViewPager.setCurrentItem(data.size() > 1 ? data.size() * LOOPS / 2 : 0, false);
        buildDots();
        // Also scheduled on attach; startTurning removes any pending turn first, so the two never
        // double up.
        startTurning();
        return this;
    }

    /**
     * @param pageIndicatorIds drawables of a dot: {not selected, selected}
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        mDotIds = pageIndicatorIds;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mDots.getLayoutParams();
        // Rules in the same order as the enum constants, so the ordinal picks the one set to TRUE
        // while the other two are cleared with 0.
        int[] rules = {ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL};
        for (int i = 0; i < rules.length; i++) {
            params.addRule(rules[i], i == align.ordinal() ? TRUE : 0);
        }
        mDots.setLayoutParams(params);
        return this;
    }

    private void buildDots() {
        mDots.removeAllViews();
        if (mDotIds == null) {
            return;
        }
        // One dot per item, each padded sideways by half the row's top padding.
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(mDots.getPaddingTop() / 2, 0, mDots.getPaddingTop() / 2, 0);
            mDots.addView(dot);
        }
        selectDot(mViewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        // A dot gets the selected drawable when it is the current page's item, e.g. page 1502 with
        // 3 items selects dot 2.
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(mDotIds[i == position % mData.size() ? 1 : 0]);
        }
    }

    private void startTurning() {
        removeCallbacks(mTurn);
        // A single page never turns.
        if (mData.size() > 1) {
            postDelayed(mTurn, TURN_TIME);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch stops the auto turn; lifting or cancelling it restarts the turn with the
            // full delay.
            removeCallbacks(mTurn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the reposting runnable stops while the banner is off the window.
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
