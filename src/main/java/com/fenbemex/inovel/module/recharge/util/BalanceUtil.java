/*
 * Fetches the logged-in user's balance from the server and spreads it three ways: into an optional
 * TextView, into the locally stored User record, and as an EventBus MsgEvent "_update_money_". One
 * lazily created instance is shared. It keeps the request and callback proxies from the last
 * BaseActivity context passed in, and reuses them when a later caller passes a context that is not
 * a BaseActivity.
 */
package com.fenbemex.inovel.module.recharge.util;

import android.content.Context;
import android.widget.TextView;

import com.log.print.Logger;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;
import com.fenbemex.inovel.impl.RequestProxyImpl;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.module.recharge.model.BalanceModel;

import org.greenrobot.eventbus.EventBus;

public class BalanceUtil{

    private BalanceUtil() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialisation
     * makes that creation thread-safe.
     */
    private static final class LazyHolder {
        private static final BalanceUtil INSTANCE = new BalanceUtil();
    }

    public static final BalanceUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Set only from a BaseActivity context and never cleared, so these can still hold an earlier
     * activity's proxies.
     */
    private RequestProxyImpl requestProxy = null;
    private PageCallBackProxyImpl pageCallBackProxy = null;
    public RechargeFromModel recharge_from;

    public void obtainBalanceData(final Context context, final TextView view, final boolean showUnLogin) {
        // When not logged in nothing happens: no request is sent and the view is left as it is.
        if (LoginModelHelper.login()) {
            if (context instanceof BaseActivity) {
                requestProxy = ((BaseActivity) context).obtainRequestProxyImpl();
                pageCallBackProxy = ((BaseActivity) context).obtainPageCallBackImpl();
            }
            // Both proxies must be set, so a first call with a context that is not a BaseActivity
            // sends nothing.
            if (requestProxy != null && pageCallBackProxy != null) {
                String uri = UriHelper.uri_show_balance().toString();
                Request request = new Request<>(uri, BalanceModel.class);
                requestProxy.sendAsync(request, new EventsProxyImpl<BalanceModel>(pageCallBackProxy, false) {
                    @Override
                    protected void onObjectRead(BalanceModel object) {
                        // When StringUtils.isValid rejects data, the view, the stored user and
                        // event listeners are all left untouched.
                        if (StringUtils.isValid(object.data)) {
                            if (view != null) {
                                // showUnLogin puts the tip_p_mine_un_login_money text before the
                                // balance; otherwise only the raw balance is shown and also
                                // logged.
                                if (showUnLogin) {
                                    view.setText(ResourceUtils.getString(context, R.string.tip_p_mine_un_login_money) + object.data);
                                } else {
                                    Logger.log("钱包书币余额：" + object.data);
                                    view.setText(object.data);
                                }
                            }
                            // The stored user is updated even when view is null, and the event
                            // afterwards lets other screens refresh their amount.
                            User user = DBEngine.getInstance().getPersonInfo();
                            user.setWelth(object.data);//书币余额
                            DBEngine.getInstance().savePersonInfo(user);
                            //发送更新本地金额的数据
                            EventBus.getDefault().post(new MsgEvent("_update_money_"));
                        }
                    }

                    // The error confirmation triggers no action here.
                    @Override
                    protected void onErrorSure() {

                    }
                }, 0);
            }
        }
    }
}
