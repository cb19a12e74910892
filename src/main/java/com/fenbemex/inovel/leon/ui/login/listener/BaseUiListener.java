/*
 * Handles the result of a Tencent authorization. onComplete drops a null response or an empty JSON
 * object and passes anything else to doComplete, which subclasses override. onError shows the
 * error detail in a long toast.
 */
package com.fenbemex.inovel.leon.ui.login.listener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.fenbemex.inovel.read.util.ToastUtils;

import org.json.JSONObject;

/**
 * 授权登录回调
 */
public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        if (null == response) {
            return;
        }
        // The response is cast to JSONObject without a type check.
        JSONObject jsonResponse = (JSONObject) response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            return;
        }
        doComplete(jsonResponse);
    }

    protected void doComplete(JSONObject values) {
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showLongToast("onError: " + e.errorDetail);
    }

    @Override
    public void onCancel() {
    }
}
