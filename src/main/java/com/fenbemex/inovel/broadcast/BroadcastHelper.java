/*
 * Sends an "EXIT" broadcast through the ActivityMonitor singleton; sendExit is the public entry
 * and hands the intent to a private sender.
 */
package com.fenbemex.inovel.broadcast;

import android.content.Intent;

import com.ap.base.ActivityMonitor;
import com.fenbemex.inovel.constant.BroadcastConstant;

public abstract class BroadcastHelper implements BroadcastConstant {



    public static void sendExit() {
        Intent intent = new Intent("EXIT");
        sendBroadcastAsync(intent);
    }


    private static void sendBroadcastAsync(Intent intent) {
        ActivityMonitor.getInstance().sendBroadcast(intent);
    }
}
