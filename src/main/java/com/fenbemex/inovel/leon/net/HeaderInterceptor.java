/*
 * Adds authorization, channel, app version and platform headers to every outgoing request, then
 * passes it on down the OkHttp chain. The channel is read from preferences first. ChannelUtil is
 * consulted only when the stored value is empty or still the "-1" default, and a valid result is
 * saved so later requests skip that lookup.
 */
package com.fenbemex.inovel.leon.net;

import com.ap.base.util.AppUtils;
import com.ap.base.ActivityMonitor;
import com.ap.base.util.PreferenceHelper;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.util.ChannelUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        // A valid token is sent with a "Bearer " prefix. Otherwise the value from LoginModelHelper
        // goes into the header unchanged.
        String userToken = LoginModelHelper.userToken();//获取token
        if (StringUtils.isValid(userToken)) {
            userToken = "Bearer " + userToken;
        }
        String channelTag = PreferenceHelper.getInstance().getString("channel", "-1");

        if (StringUtils.isEmpty(channelTag) || "-1".equals(channelTag)) {
            channelTag = ChannelUtil.getChannel(ActivityMonitor.getInstance().getContext());
            if (StringUtils.isValid(channelTag)) {
                PreferenceHelper.getInstance().putString("channel", channelTag);
            }
        }

        // addHeader appends rather than replaces, so any header of the same name already on the
        // request is kept alongside these.
        Request.Builder builder = originalRequest.newBuilder()
                .addHeader("authorization", userToken)
                .addHeader("x-channel-id", channelTag)
                .addHeader("x-version", AppUtils.getVersionName(ActivityMonitor.getInstance().getContext()))
                .addHeader("x-platform", "android");
        return chain.proceed(builder.build());

    }
}
