/*
 * Checks that a connectivity broadcast makes the app post a NETWORK_CHANGE MsgEvent carrying the
 * connection state. The test subscribes itself to the default EventBus and collects each such
 * event's object. It sends one broadcast while Robolectric's default connected network is active
 * and one after clearing it, expecting true then false.
 */
package com.fenbemex.inovel.receiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.event.MsgEvent;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetWorkStateReceiverTest {
  private final List<Object> states = new ArrayList<>();

  @Subscribe
  public void onEvent(MsgEvent event) {
    if (MsgEvent.MsgEventType_NETWORK_CHANGE.equals(event.getType())) states.add(event.object);
  }

  @Test
  public void connectivityChangesArePostedWithTheState() {
    AppTestSupport.server();
    Application app = RuntimeEnvironment.getApplication();
    EventBus.getDefault().register(this);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // Idling the main looper runs the queued broadcast before the network is changed, so the
    // events arrive in send order.
    shadowOf(getMainLooper()).idle();
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(getMainLooper()).idle();
    // Unregistering keeps this subscriber from collecting events that later tests post on the
    // shared default bus.
    EventBus.getDefault().unregister(this);
    assertEquals(List.of(true, false), states);
  }
}
