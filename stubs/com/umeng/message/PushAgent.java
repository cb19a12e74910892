// Plain stand-in for Umeng push's PushAgent (no push service here): register answers this install's device token,
// aliases are kept per type, and the handlers set are kept where tests can reach them.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context mContext;
    private final Map<String, Set<String>> mAliases = new HashMap<>();
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;

    private PushAgent(Context context) {
        mContext = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent(context.getApplicationContext());
        return sInstance;
    }

    /** Nothing is played: no notification arrives by itself. */
    public void setNotificationPlaySound(int playSound) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }

    /**
     * The token is 32 bytes from SecureRandom in Base64 without line breaks, stored in preferences
     * so each later register answers the same one; onFailure is never called here, while Umeng can
     * report a failed registration.
     */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = mContext.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        if (!prefs.contains("device_token")) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            prefs.edit().putString("device_token", Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
        }
        final String deviceToken = prefs.getString("device_token", "");
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start");
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        changeAlias(alias, aliasType, callback, true, false);
    }

    public void addExclusiveAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        changeAlias(alias, aliasType, callback, true, true);
    }

    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        changeAlias(alias, aliasType, callback, false, false);
    }

    /** For tests: the aliases kept under a type. */
    public synchronized Set<String> getAliases(String aliasType) {
        Set<String> aliases = mAliases.get(aliasType);
        return aliases == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(aliases);
    }

    private void changeAlias(String alias, String aliasType, UTrack.ICallBack callback, boolean add, boolean exclusive) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
            callback.onMessage(false, "alias and type must not be empty");
            return;
        }
        synchronized (this) {
            Set<String> aliases = mAliases.get(aliasType);
            if (aliases == null) mAliases.put(aliasType, aliases = new LinkedHashSet<>());
            if (exclusive) aliases.clear();
            if (add) aliases.add(alias); else aliases.remove(alias);
        }
        callback.onMessage(true, "success");
    }
}
