/*
 * Holds process-wide state in one eagerly created instance. init stores the application as the
 * context and registers the instance for activity lifecycle callbacks, after which
 * onActivityResumed and onActivityPaused track the resumed activity. getCurrentActivity and its
 * aliases return that activity, or the top of ActivityStack when none is resumed, and
 * getCurrentContext falls back further to the application context. The broadcast methods use
 * LocalBroadcastManager with the stored context, so init has to run first. Static helpers post
 * work to a main-looper Handler and pass images to ImageLoader.
 */
package com.ap.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.ap.base.ui.ActivityStack;
import com.baidu.mawmd.corelib.utils.ImageLoader;

/**
 * Process-wide view of the app: the application context, the resumed activity (falling back to the
 * top of ActivityStack), in-app broadcasts and main-thread delays.
 */
public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    private static final ActivityMonitor INSTANCE = new ActivityMonitor();
    /**
     * Bound to the main looper, so runnables given to postDelayed or runDelayed run on the UI
     * thread whichever thread posts them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context appContext;
    /**
     * Set on resume and cleared on pause only when the paused activity is this same one; it is
     * null between a pause and the next resume.
     */
    private Activity resumed;

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        appContext = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        return appContext;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Activity getCurrentActivity() {
        // Between a pause and the next resume, for example while one activity hands over to
        // another, the top of the stack is returned instead; with an empty stack the result is
        // null.
        if (resumed == null && !ActivityStack.getInstance().isStackEmpty()) {
            return ActivityStack.getInstance().getCurrentActivity();
        }
        return resumed;
    }

    public Activity currentActivity() {
        return getCurrentActivity();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        // An activity context when one is known, otherwise the application context, which is null
        // before init.
        return activity != null ? activity : appContext;
    }

    public void finishAll() {
        if (!ActivityStack.getInstance().isStackEmpty()) {
            ActivityStack.getInstance().finishAllActivities();
        }
    }

    public void registerReceiver(IntentFilter filter, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }

    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.display(url, imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        ImageLoader.display(url, imageView);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The identity check means a pause of an older activity that arrives after a newer one
        // resumed leaves the newer one in place.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
