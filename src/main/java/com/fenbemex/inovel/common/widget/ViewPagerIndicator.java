/*
 * Draws a row of tab titles with an underline that tracks a ViewPager's scroll position.
 * setTabItemTitles builds the title views and setViewPager hooks up the pager, so the titles must
 * be set first. setViewPager colors the current title at once, and title clicks call mViewPager,
 * which stays null until it is set. While the page is dragged, onPageScrolled stores a fractional
 * position and redraws, and onPageSelected recolors the titles.
 */
package com.fenbemex.inovel.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbemex.inovel.R;

import java.util.List;

/**
 * Row of equal-width titles for the pages of a ViewPager, with a line under the current one that
 * follows the page while it is dragged. Tapping a title turns to its page.
 */
public class ViewPagerIndicator extends LinearLayout {

    private final Paint mPaint = new Paint();
    private ViewPager mViewPager;
    /**
     * Page index plus drag offset, such as 1.25 a quarter of the way from page 1 to page 2;
     * dispatchDraw places the line from this value.
     */
    private float mPosition;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.common_color_3688ff));
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(15);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every title an equal share of the row.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        viewPager.setCurrentItem(position);
        // Set directly so the line and colors match the start page before any scroll callback
        // arrives.
        mPosition = position;
        highlight(position);
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.common_color_3688ff : R.color.common_color_666666));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            float tabWidth = getWidth() / (float) getChildCount();
            // The line is a third of a tab wide and starts a third of the way in, so it is
            // centered. With width 900 and 3 tabs, tabWidth is 300, and mPosition 1.5 draws it
            // from 550 to 650, 2 dp tall at the bottom.
            float left = (mPosition + 1 / 3f) * tabWidth;
            canvas.drawRect(left, getHeight() - 2 * getResources().getDisplayMetrics().density,
                    left + tabWidth / 3, getHeight(), mPaint);
        }
    }
}
