/*
 * Fetches update information through the current activity's request proxy and hands the result to
 * an UpdateManage, whose check decides whether to prompt. A single lazily created instance is
 * shared app-wide through the holder class.
 */
package com.fenbemex.inovel.manager;

import android.content.Context;

import com.ap.base.net.data.Request;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;
import com.fenbemex.inovel.impl.RequestProxyImpl;
import com.fenbemex.inovel.manager.model.AppUpdateModel;

/**
 * 检测新版本实现类
 */
public class UpdateUtil {

    /**
     * These are kept in the singleton between calls. A context that is not a BaseActivity reuses
     * the proxies from the last BaseActivity call, and nothing is sent if there never was one.
     */
    private RequestProxyImpl requestProxy = null;
    private PageCallBackProxyImpl pageCallBackProxy = null;

    private UpdateUtil() {

    }

    private static class LazyHolder {
        private static final UpdateUtil INSTANCE = new UpdateUtil();
    }

    public static final UpdateUtil getInstance() {
        return UpdateUtil.LazyHolder.INSTANCE;
    }


    /**
     * 请求版本更新信息
     * @param context
     */
    public void obtainUpdateData(final Context context) {
        if (context instanceof BaseActivity) {
            requestProxy = ((BaseActivity) context).obtainRequestProxyImpl();
            pageCallBackProxy = ((BaseActivity) context).obtainPageCallBackImpl();
        }
        if (requestProxy != null && pageCallBackProxy != null) {
            String url = UriHelper.uri_action_update().toString();
            Request<AppUpdateModel> request = new Request<>(url, AppUpdateModel.class);
            // The false is the show-loading flag, so this request runs without a loading
            // indicator, and its errors are ignored.
            requestProxy.sendAsync(request, new EventsProxyImpl<AppUpdateModel>(pageCallBackProxy, false) {
                @Override
                protected void onObjectRead(AppUpdateModel data) {
                    if (data != null) {
                        new UpdateManage(context, data.data.version, data.data.download_url, data.data.force_update, data.data.release_notes).check();
                    }
                }

                @Override
                protected void onErrorSure() {

                }
            }, 0);
        }
    }
}
