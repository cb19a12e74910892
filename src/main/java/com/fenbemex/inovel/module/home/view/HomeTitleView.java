/*
 * A home-screen search bar that reads an EditText when the search icon is tapped and hands the
 * text to a registered callback. findView fetches both views, initListener wires the icon, and
 * getLayoutResId supplies the layout. A blank entry shows a toast instead of searching.
 */
package com.fenbemex.inovel.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseView;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.util.KeyboardUtils;

public class HomeTitleView extends BaseView {
    private ImageView mIvSearch;
    private EditText mEtSearch;
    private SearchCallBack mSearchCallBack;

    /**
     * Receives the search field's text exactly as typed, once for each accepted search.
     */
    public interface SearchCallBack {
        void callBack(String content);
    }

    public HomeTitleView(Context context) {
        super(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void findView() {
        mIvSearch = (ImageView) findViewById(R.id.f_view_home_title_bar_ivSearch);
        mEtSearch = (EditText) findViewById(R.id.f_view_home_title_bar_etSearch);
    }

    @Override
    public void initListener() {
        // Null or empty text shows a toast and skips the callback. Otherwise the keyboard is
        // hidden first, and then the callback, if one is set, gets the text.
        mIvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtSearch.getText() == null || StringUtils.isEmpty(mEtSearch.getText().toString())) {
                    PToastView.showShortToast(mContext, ResourceUtils.getString(mContext, R.string.tip_f_home_search_msg_null));
                } else {
                    KeyboardUtils.hideSoftinput(mContext, mEtSearch);
                    if (null != mSearchCallBack) {
                        mSearchCallBack.callBack(mEtSearch.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.f_view_home_title_bar_layout;
    }

    /**
     * Replaces any earlier callback. Passing null means a search only hides the keyboard.
     */
    public void addSearchCallBack(SearchCallBack searchCallBack){
        mSearchCallBack = searchCallBack;
    }
}
