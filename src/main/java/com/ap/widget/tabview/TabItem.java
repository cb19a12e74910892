package com.ap.widget.tabview;

import android.support.v4.app.Fragment;

/**
 * One bottom tab: icon when selected, icon otherwise, text and the fragment it shows.
 */
public class TabItem {

    final int mPressedIcon;
    final int mNormalIcon;
    final String mText;
    final Fragment mFragment;

    public TabItem(int pressedIcon, int normalIcon, String text, Fragment fragment) {
        mPressedIcon = pressedIcon;
        mNormalIcon = normalIcon;
        mText = text;
        mFragment = fragment;
    }
}
