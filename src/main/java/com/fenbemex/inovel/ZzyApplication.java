/*
 * Sets up process-wide services once when the application starts: logging, the dependency
 * component, crash handling, activity tracking, preferences, databases, image loading, analytics,
 * night mode and push messaging, in that order. The night-mode step reads a preference, so it must
 * run after PreferenceHelper is given its context. The component built here is kept for the life
 * of the process and handed out by getApplicationComponent. Activities read the public analytics
 * switch on every resume and pause.
 */
package com.fenbemex.inovel;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.ap.base.ActivityMonitor;
import com.ap.base.crash.CrashHandler;
import com.ap.base.util.PreferenceHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.fenbemex.inovel.common.umeng.handler.CustomNotificationHandler;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.THDatabaseLoader;
import com.fenbemex.inovel.engine.EngineUtil;
import com.fenbemex.inovel.leon.injectors.compontents.AppComponent;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerAppComponent;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule;
import com.fenbemex.inovel.leon.injectors.modules.AppModule;
import com.fenbemex.inovel.main.util.UmengEventUtil;

public class ZzyApplication extends Application {

    /**
     * Public, static and mutable, and read by BaseActivity in onResume and onPause; turning it off
     * stops the Umeng page and session calls in both.
     */
    public static boolean analyticsEnabled = true;//umeng统计开关

    /**
     * Stays null until onCreate has built it, so getApplicationComponent returns null if called
     * before then.
     */
    private AppComponent mAppComponent;

    /**
     * The Logger adapter is added first so that the steps after it can log.
     * PreferenceHelper.setContext comes before initNightMode because initNightMode reads a stored
     * flag through PreferenceHelper.getInstance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //Log open switch init
        Logger.addLogAdapter(new AndroidLogAdapter() {

            @Override
            public boolean isLoggable(int logLevel, String tag) {
                // Every level and tag is loggable only when LOG_DEBUG is true, so a build with it
                // false prints nothing through Logger.
                return BuildConfig.LOG_DEBUG;
            }
        });
        //Dagger2 init
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .apiModule(new ApiModule())
                .build();
        //Crash init
        CrashHandler.getInstance().init(this);
        //Activity stack init
        ActivityMonitor.getInstance().init(this);
        //EngineUtil init
        EngineUtil.getInstance().initEngine();
        //PreferenceHelper init
        PreferenceHelper.setContext(this);
        //Database init
        THDatabaseLoader.getInstance().init(this);
        //DBEngine init
        DBEngine.getInstance().initializeDB();
        //Fresco init
        Fresco.initialize(this);
        //umeng init
        UmengEventUtil.getInstance().init(this);
        //初始化夜间模式
        initNightMode();
        //初始化推送
        initPush();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes kept in secondary dex files can
        // be loaded by every step of onCreate.
        MultiDex.install(this);
    }

    /**
     * 根据上次退出的模式修改当前模式
     */
    protected void initNightMode() {
        // Defaults to false, so on a first run, or when nothing has been saved under "isNight",
        // the app starts in day mode.
        boolean nightMode = PreferenceHelper.getInstance().getBoolean("isNight", false);
        if (nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationPlaySound(1);

        // Custom messages are dropped, and notification messages are built by the default handler
        // with no changes.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage umessage) {
                // 自定义消息不做处理
            }

            @Override
            public Notification getNotification(Context context, UMessage umessage) {
                return super.getNotification(context, umessage);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // Taps on push notifications go to CustomNotificationHandler instead of the default click
        // handling.
        mPushAgent.setNotificationClickHandler(new CustomNotificationHandler());

        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            // Uses android.util.Log instead of Logger, so the device token is printed even when
            // LOG_DEBUG is false.
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                Log.e("NovelApp", "deviceToken=" + deviceToken);
            }

            // Registration failures are ignored; nothing retries and nothing is logged.
            @Override
            public void onFailure(String s, String s1) {
            }
        });

    }

    /**
     * The same component instance is returned each time, so objects it scopes to the application
     * are shared by every caller.
     */
    public AppComponent getApplicationComponent() {
        return mAppComponent;
    }

}
