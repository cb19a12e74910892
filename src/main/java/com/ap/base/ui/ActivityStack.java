/*
 * Process-wide registry of open activities, kept in a static Stack in push order. BaseActivity
 * pushes each activity in onCreate and removes it in onDestroy. The finish methods remove an entry
 * before calling finish on it, and exitApp finishes everything and then ends the process. The
 * stack is only created by the first pushActivity, so every method except isStackEmpty needs at
 * least one push to have happened first.
 */
package com.ap.base.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {
    private ActivityStack() {
    }

    /**
     * Lazy holder idiom: INSTANCE is built the first time getInstance loads InstanceHolder.
     */
    public static final ActivityStack getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    private static Stack<Activity> activities;

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }

        activities.add(activity);
    }

    /**
     * 从堆栈中移除Activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getCurrentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty; check
        // isStackEmpty first.
        return activities.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishTopActivity() {
        finishActivity(activities.lastElement());
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类的Activity
     */
    public void finishActivitiesByClass(Class<?> cls) {
        // 遍历副本，因为finishActivity会从堆栈中移除元素
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // Nothing is removed during the loop, so the indices stay valid. The later onDestroy calls
        // then find the cleared stack and remove nothing.
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        // Exceptions from finishing or from the ActivityManager call are swallowed, so System.exit
        // is still reached.
        try {
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
        } catch (Exception e) {
        }
        // Ends the process, so nothing after exitApp runs.
        System.exit(0);
    }

    public boolean isStackEmpty() {
        return (activities == null || activities.isEmpty()) ? true : false;
    }
}
