/*
 * Binds and unbinds the logged-in user's id as a push alias of type "uid" on the Umeng PushAgent,
 * obtained from the context ActivityMonitor reports. Each method reads LoginModelHelper.userId()
 * at call time, so the alias always follows whichever id is current then.
 */
package com.fenbemex.inovel.common.umeng.push;

import android.util.Log;

import com.ap.base.ActivityMonitor;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.fenbemex.inovel.main.model.LoginModelHelper;

public class PushUtil {

    private final String ALIAS_TYPE = "uid";

    private PushUtil() {
    }

    public final static PushUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void removeAlias() {
        PushAgent mPushAgent = PushAgent.getInstance(ActivityMonitor.getInstance().getContext());
        // The result arrives asynchronously; only the message is logged and isSuccess is ignored.
        mPushAgent.removeAlias(LoginModelHelper.userId(), ALIAS_TYPE, new UTrack.ICallBack() {
            @Override public void onMessage(boolean isSuccess, String message) {
                Log.e("dev", "移除=" + message);
            }
        });
    }

    public void addAlias() {
        PushAgent mPushAgent = PushAgent.getInstance(ActivityMonitor.getInstance().getContext());
        mPushAgent.addAlias(LoginModelHelper.userId(), ALIAS_TYPE, new UTrack.ICallBack() {
            @Override public void onMessage(boolean isSuccess, String message) {
                Log.e("dev", "添加=" + message);
            }
        });
    }

    public void addExclusiveAlias() {
        PushAgent mPushAgent = PushAgent.getInstance(ActivityMonitor.getInstance().getContext());
        // The callback here discards both the success flag and the message.
        mPushAgent.addExclusiveAlias(LoginModelHelper.userId(), ALIAS_TYPE, new UTrack.ICallBack() {
            @Override public void onMessage(boolean isSuccess, String message) {
            }
        });
    }

    /**
     * Issues the remove and then the add for the same id. Both are asynchronous, and this code
     * does not wait for the removal to finish before adding.
     */
    public void alias() {
        removeAlias();
        addAlias();
    }

    private static class LazyHolder {
        private static final PushUtil INSTANCE = new PushUtil();
    }
}
