/*
 * A requester that adds auth, channel, version and platform headers to each request and forces
 * network-only caching.
 */
package com.fenbemex.inovel.impl;

import android.os.Handler;

import com.ap.base.ActivityMonitor;
import com.ap.base.element.PageCallback;
import com.ap.base.net.BaseNetRequester;
import com.ap.base.net.data.Request;
import com.ap.base.util.AppUtils;
import com.ap.base.util.PreferenceHelper;
import com.ap.base.util.StringUtils;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.util.ChannelUtil;

public class RequestProxyImpl extends BaseNetRequester {

    public RequestProxyImpl(Handler handler) {
        super(handler);
    }

    @Override
    public void bindPageCallBack(PageCallback pageCallback) {
        super.bindPageCallBack(pageCallback);
    }

    @Override
    public void setHeader(Request request) {

        // A valid token is sent as "Bearer <token>"; otherwise the raw value is sent unchanged.
        String userToken = LoginModelHelper.userToken();

        // 认证方式
        request.addHeader(
                "Authorization",
                StringUtils.isValid(userToken) ? "Bearer " + userToken : userToken
        );

        // 渠道号
        String channelId = PreferenceHelper.getInstance().getString("channel", "-1");
        // The stored channel defaults to -1 when missing. In that case it is read from ChannelUtil
        // and cached, but only a valid result is saved, so an invalid one is looked up again on
        // the next request.
        if (StringUtils.isEmpty(channelId) || "-1".equals(channelId)) {
            channelId = ChannelUtil.getChannel(ActivityMonitor.getInstance().getAppContext());
            if (StringUtils.isValid(channelId)) {
                PreferenceHelper.getInstance().putString("channel", channelId);
            }
        }

        // 渠道号
        request.addHeader(
                "x-channel-id",
                channelId
        );

        // 设置App Verison Name
        request.addHeader(
                "x-version",
                AppUtils.getVersionName(ActivityMonitor.getInstance().getAppContext())
        );

        // android
        request.addHeader(
                "x-platform",
                "android"
        );

        // Every request bypasses the cache and goes to the network.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
    }
}
