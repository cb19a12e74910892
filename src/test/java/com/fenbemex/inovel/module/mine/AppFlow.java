package com.fenbemex.inovel.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.ap.widget.tabview.TabView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.pay.WeChatPay.WXPayUtil;
import com.fenbemex.inovel.leon.ui.Launcher;
import com.fenbemex.inovel.main.MainPage;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Test flows of the mine and recharge tabs: the app from its start, taps, swipes, the server over HTTP. */
public final class AppFlow {
  private static final List<ActivityController<?>> OPEN = new ArrayList<>();

  private AppFlow() {}

  /** Launcher, then the MainPage it starts, on the given tab. */
  public static MainPage start(int tab) {
    AppTestSupport.server();
    // the app keeps one WeChat API for the process, made with its first application; each test has a new one
    ReflectionHelpers.setStaticField(WXPayUtil.class, "sWXPayUtils", null);
    open(Launcher.class, null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    MainPage main = next(MainPage.class);
    idle();
    AppTestSupport.waitFor("the activity popup", () -> main.getSupportFragmentManager().findFragmentByTag("AdPop") != null);
    ((TabView) main.findViewById(R.id.tabView)).getChildViews().get(tab).performClick();
    idle();
    return main;
  }

  public static <T extends Activity> T open(Class<T> type, Intent intent) {
    ActivityController<T> c = Robolectric.buildActivity(type, intent);
    OPEN.add(c);
    return c.setup().get();
  }

  /** Hands a new intent to an open activity, as the system does for a single-top page. */
  public static void deliver(Activity a, Intent intent) {
    for (ActivityController<?> c : OPEN) if (c.get() == a) c.newIntent(intent);
    idle();
  }

  /** The activity the app started last, which must be of the given type, opened. */
  public static <T extends Activity> T next(Class<T> type) {
    return open(type, nextIntent(type));
  }

  /** Waits for the app to start an activity; the last one started, which must be of the given type. */
  public static Intent nextIntent(Class<? extends Activity> type) {
    Intent[] last = new Intent[1];
    AppTestSupport.waitFor(type.getSimpleName(), () -> {
      for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last[0] = i;
      return last[0] != null;
    });
    assertEquals(type.getName(), last[0].getComponent().getClassName());
    return last[0];
  }

  /** Destroys what the test opened, so no page stays subscribed to events. */
  public static void close() {
    for (ActivityController<?> c : OPEN) {
      if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }
    OPEN.clear();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  /** A tap after the app's double-tap guard (500 ms) has passed. */
  public static void tap(View v) {
    try {
      Thread.sleep(510);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    v.performClick();
    idle();
  }

  /** A tap on the list's row at that position, after the double-tap guard. */
  public static void tapRow(AdapterView<?> list, int position) {
    tap(list);
    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    idle();
  }

  /** A part of a title bar: 0 back, 1 title, 2 right button. */
  public static View bar(View titleBar, int part) {
    return ((ViewGroup) titleBar).getChildAt(part);
  }

  /** Drags a finger over the view by dx, dy, from the middle of one of its descendants. */
  public static void drag(View v, View from, float dx, float dy) {
    int[] a = new int[2], b = new int[2];
    v.getLocationInWindow(a);
    from.getLocationInWindow(b);
    float x = b[0] - a[0] + from.getWidth() / 2f, y = b[1] - a[1] + from.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 5; i++) {
      v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
    }
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    idle();
  }

  /** Swipes a row of a swipe-menu list left and taps the first button of its menu. */
  public static void swipeDelete(View container, ViewGroup row) {
    drag(container, row, -200, 0);
    tap(((ViewGroup) row.getChildAt(1)).getChildAt(0));
  }

  /** The texts of the visible views under root, joined by '|'. */
  public static String texts(View root) {
    StringBuilder sb = new StringBuilder();
    collect(root, sb);
    return sb.toString();
  }

  private static void collect(View v, StringBuilder sb) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
  }

  /** A request straight to the server, as the user with that token. */
  public static String http(String method, String path, String token, String json) {
    Request.Builder b = new Request.Builder().url(AppTestSupport.server().url() + path);
    if (token != null) b.header("Authorization", "Bearer " + token);
    b.method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
    try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
      return r.body().string();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
