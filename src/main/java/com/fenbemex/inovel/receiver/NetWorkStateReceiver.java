/*
 * Reads the active network from ConnectivityManager on each broadcast and forwards its state to
 * subscribers of the default EventBus.
 */
package com.fenbemex.inovel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenbemex.inovel.event.MsgEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * On a connectivity change posts "_network_state_change_" with whether a network is connected.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network (null) counts as disconnected, as does a network that is
        // present but not connected.
        EventBus.getDefault().post(new MsgEvent(MsgEvent.MsgEventType_NETWORK_CHANGE, info != null && info.isConnected()));
    }
}
