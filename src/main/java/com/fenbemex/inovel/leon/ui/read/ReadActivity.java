/*
 * Reader screen that, when asked for its layout, switches the window to fullscreen and picks the
 * reader menu background color before returning the read layout; its other lifecycle hooks do
 * nothing.
 */
package com.fenbemex.inovel.leon.ui.read;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.leon.base.BaseActivity;

public class ReadActivity extends BaseActivity {


    protected int statusBarColor = Color.TRANSPARENT;

    @Override
    protected void injectorCompontent() {


    }

    @Override
    public int getLayoutResID() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Replaces the transparent default, so statusBarColor holds the menu color only after
        // getLayoutResID has run.
        statusBarColor = ContextCompat.getColor(this, R.color.reader_menu_bg_color);
        return R.layout.activity_book_read_layout;
    }
    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }


}
