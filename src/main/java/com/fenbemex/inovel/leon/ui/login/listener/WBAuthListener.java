/*
 * Reports Weibo authorization outcomes to the user through the given Context. A cancel shows a
 * fixed string resource in a long toast. A failure shows the SDK's error message in a centered
 * toast.
 */
package com.fenbemex.inovel.leon.ui.login.listener;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PToastView;

public class WBAuthListener implements WbAuthListener {
    Context mContext;
    public WBAuthListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSuccess(Oauth2AccessToken token) {

    }

    @Override
    public void cancel() {
        PToastView.showLongToast(mContext, R.string.tip_p_login_cannel);
    }

    @Override
    public void onFailure(WbConnectErrorMessage errorMessage) {
        PToastView.showCenterToast(mContext, errorMessage.getErrorMessage());
    }
}
