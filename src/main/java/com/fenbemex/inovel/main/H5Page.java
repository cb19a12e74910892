/*
 * Activity that shows a web page in a PWebView: navToH5Page packs a title and URL into the intent,
 * getIntentData reads them back, and initData loads the URL once initView has found the web view.
 * The title bar shows the passed title or, if none was given, the page's own title. A progress bar
 * tracks loading, the back tip steps through web history first, and the web view is paused and
 * resumed with the activity.
 */
package com.fenbemex.inovel.main;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ap.base.element.PageParamBase;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.common.view.PWebView;

/**
 * @描述： H5页面
 */

public class H5Page extends BaseActivity {

    /**
     * Intent extra keys shared by navToH5Page and getIntentData.
     */
    public static class Params extends PageParamBase {
        public static final String title = "_title_";
        public static final String url = "_url_";
    }

    private String mTitle;
    private String mUrl;

    private PWebView mPWebView;

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_h5_info_layout;
    }

    @Override
    protected void getIntentData() {

        mTitle = getIntent().getStringExtra(Params.title);
        mUrl = getIntent().getStringExtra(Params.url);
    }

    @Override
    protected void initTitleBar() {
        // An empty title is left for onReceivedTitle to fill in.
        if (StringUtils.isValid(mTitle)) {
            mPTitleBarView.setPageTitle(mTitle);
        }
        mPTitleBarView.setPageLeftBackDrawable(mContext, -1);
    }

    @Override
    protected void initView() {
        mPWebView = (PWebView) findViewById(R.id.activity_h5_info_web);
    }

    @Override
    protected void initListener() {

        mPWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // When no title was passed, only the first received title is used, because mTitle
                // is no longer empty afterwards.
                if (StringUtils.isEmpty(mTitle)) {
                    mTitle = title;
                    mPTitleBarView.setPageTitle(mTitle);
                }
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // At 100 the bar hides; any lower value shows it again if hidden and sets its
                // progress, so a new load after a finished one shows the bar again.
                if (progress == 100) {
                    mPWebView.getProgressBar().setVisibility(View.GONE);
                } else {
                    if (mPWebView.getProgressBar().getVisibility() == View.GONE)
                        mPWebView.getProgressBar().setVisibility(View.VISIBLE);
                    mPWebView.getProgressBar().setProgress(progress);
                }
                super.onProgressChanged(webView, progress);
            }
        });

        mPWebView.setWebViewClient(new WebViewClient() {

            // Any certificate error cancels the request, so such pages never load.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不加载页面
                sslErrorHandler.cancel();
            }

        });
    }

    @Override
    protected void initData() {
        mPWebView.loadUrl(mUrl);
    }

    @Override
    public void onTitleLeftTipPressed() {
        // Goes back within the web history while it can, and leaves the activity only when there
        // is no history left.
        if (mPWebView != null && mPWebView.canGoBack()) {
            mPWebView.goBack();
        } else {
            onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Null-guarded because mPWebView is only set in initView.
        if (mPWebView != null) mPWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPWebView != null) mPWebView.onPause();
    }

    //*************************************************************** public
    public static void navToH5Page(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Page.class);
        intent.putExtra(Params.title, title);
        intent.putExtra(Params.url, url);
        context.startActivity(intent);
    }

}
