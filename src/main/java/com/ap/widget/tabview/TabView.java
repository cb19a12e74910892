/*
 * Stacks a fragment container, a 1px divider and a bar of equal-width tabs, each an icon over a
 * text. setTabViewChild builds one tab per TabItem and selects the first; it needs a list and
 * manager that stay valid, since select reads them on every tap. select runs one transaction that
 * shows the chosen fragment, adding it the first time, and hides the other added ones, so
 * fragments keep their state between tabs. The click listener runs after select, so it sees the
 * icon and colour already switched.
 */
package com.ap.widget.tabview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment area over a bar of tabs (icon over text). Tapping a tab shows its fragment, adding it
 * the first time, hides the others, swaps the icons to the pressed one, then tells the listener.
 * The first tab is shown once the tabs are set.
 */
public class TabView extends LinearLayout {

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView icon, TextView text);
    }

    private static final int TEXT_NORMAL = Color.GRAY, TEXT_PRESSED = 0xFF3688FF;

    private final FrameLayout mContainer;
    private final LinearLayout mBar;
    private final List<View> mChildViews = new ArrayList<>();
    private List<TabItem> mTabs;
    private FragmentManager mFragmentManager;
    private OnTabChildClickListener mOnTabChildClickListener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mContainer = new FrameLayout(context);
        // The container needs an id so the fragment transactions can add into it.
        mContainer.setId(generateViewId());
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        addView(line, LayoutParams.MATCH_PARENT, 1);
        mBar = new LinearLayout(context);
        addView(mBar, LayoutParams.MATCH_PARENT, (int) (50 * density));
    }

    public void setTabViewChild(List<TabItem> tabs, FragmentManager fragmentManager) {
        mTabs = tabs;
        mFragmentManager = fragmentManager;
        int iconSize = (int) (26 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            LinearLayout child = new LinearLayout(getContext());
            child.setOrientation(VERTICAL);
            child.setGravity(Gravity.CENTER);
            child.addView(new ImageView(getContext()), iconSize, iconSize);
            TextView text = new TextView(getContext());
            text.setText(tabs.get(i).mText);
            text.setTextSize(11);
            // A tab with empty text shows only its icon.
            text.setVisibility(TextUtils.isEmpty(tabs.get(i).mText) ? GONE : VISIBLE);
            child.addView(text);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (mOnTabChildClickListener != null) {
                        LinearLayout tab = (LinearLayout) v;
                        mOnTabChildClickListener.onTabChildClick(position, (ImageView) tab.getChildAt(0), (TextView) tab.getChildAt(1));
                    }
                }
            });
            // Zero width with weight 1 splits the bar evenly among the tabs.
            mBar.addView(child, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mChildViews.add(child);
        }
        // Assumes at least one tab; selecting 0 on an empty list would fail.
        select(0);
    }

    private void select(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            TabItem tab = mTabs.get(i);
            LinearLayout child = (LinearLayout) mChildViews.get(i);
            ((ImageView) child.getChildAt(0)).setImageResource(i == position ? tab.mPressedIcon : tab.mNormalIcon);
            ((TextView) child.getChildAt(1)).setTextColor(i == position ? TEXT_PRESSED : TEXT_NORMAL);
            if (i == position) {
                // Fragments are added only the first time they are selected, and are hidden or
                // shown after that, never replaced.
                if (!tab.mFragment.isAdded()) {
                    transaction.add(mContainer.getId(), tab.mFragment);
                }
                transaction.show(tab.mFragment);
            } else if (tab.mFragment.isAdded()) {
                transaction.hide(tab.mFragment);
            }
        }
        // Commits at once, so the next tap sees isAdded() as it now is, and the commit is also
        // allowed after the state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    public List<View> getChildViews() {
        // The list itself is returned, in tab order, with each entry's child 0 as the icon and
        // child 1 as the text.
        return mChildViews;
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        mOnTabChildClickListener = listener;
    }
}
