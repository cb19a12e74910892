package com.fenbemex.inovel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with JavaScript and DOM storage on and a thin progress bar along its top, which the
 * page drives from its WebChromeClient.
 */
public class PWebView extends WebView {

    private final ProgressBar mProgressBar;

    public PWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }
}
