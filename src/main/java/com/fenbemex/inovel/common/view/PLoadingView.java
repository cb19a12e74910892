/*
 * One view shows three states: loading with a spinner, and error or empty as text only. show,
 * onError and onDataEmpty all go through showState, which clears the error flag; only onError sets
 * it again afterwards, so a tap retries only from the error state.
 */
package com.fenbemex.inovel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.inter.ILoading;

/**
 * 加载进度视图: covers the page while loading (it takes the touches). After onError a tap
 * shows it loading again and runs the retry action.
 */
public class PLoadingView extends LinearLayout implements ILoading, View.OnClickListener {

    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private Runnable mRetryAction;
    private boolean mError;

    public PLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar);
        mTextView = new TextView(context);
        mTextView.setTextColor(getResources().getColor(R.color.common_color_999999));
        addView(mTextView);
        setOnClickListener(this);
    }

    /**
     * Clears mError first, so the order in onError matters: setting the flag before this call
     * would undo it.
     */
    private void showState(boolean loading, int textRes) {
        mError = false;
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        mTextView.setText(textRes);
        setVisibility(VISIBLE);
    }

    @Override
    public void show() {
        showState(true, R.string.widgets_loading);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onError() {
        showState(false, R.string.widgets_load_error);
        mError = true;
    }

    @Override
    public void onDataEmpty() {
        showState(false, R.string.widgets_empty);
    }

    @Override
    public void setOnRetryAction(Runnable runnable) {
        mRetryAction = runnable;
    }

    @Override
    public void onClick(View v) {
        if (mError && mRetryAction != null) {
            // show runs before the action, so the view is back in its loading state even if the
            // action finishes synchronously and calls onError or hide.
            show();
            mRetryAction.run();
        }
    }
}
