/*
 * Feeds results straight into EventsProxyImpl, with no request sent, to show how it routes each
 * pair of HTTP status and body code. The subclass records what reaches onObjectRead. Toasts are
 * read from ShadowToast and started activities from the application's shadow, and the main looper
 * is idled where the routing posts to it.
 */
package com.fenbemex.inovel.impl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.Toast;
import com.ap.base.net.data.Response;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.leon.ui.Recharge.RechargeFragment;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.MainPage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsProxyImplTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private static Response response(int code, String message) {
    Response response = new Response();
    response.code = code;
    response.message = message;
    return response;
  }

  /**
   * Takes the next started activity off the application's queue and gives its class name.
   */
  private String started() {
    return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void resultsAreRoutedByHttpStatusAndCode() {
    AppTestSupport.server();
    ActivityController<MainPage> main = Robolectric.buildActivity(MainPage.class).setup();
    final List<Response> read = new ArrayList<>();
    // Built over a real MainPage's page callback, so routes that switch tabs or start pages have a
    // live activity to act on.
    EventsProxyImpl<Response> events = new EventsProxyImpl<Response>(main.get().obtainPageCallBackImpl(), false) {
      @Override
      protected void onObjectRead(Response data) {
        read.add(data);
      }

      @Override
      protected void onErrorSure() {
      }
    };
    // 2xx without a message: the result is read; with one: only the message shows
    Response ok = response(200, null);
    // Status 204 with code 200 and no message counts as success, so ok is read.
    events.onDataResult(204, ok);
    events.onDataResult(200, response(200, "签到成功"));
    shadowOf(getMainLooper()).idle();
    // Only ok was read: the 200 that carried a message showed that text as a toast instead.
    assertEquals(List.of(ok), read);
    assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

    // 90001: MainPage, switched to the recharge tab; 90002: the login page
    while (shadowOf(app).getNextStartedActivity() != null) {}
    // The recharge code starts MainPage and makes its RechargeFragment visible; the fragment is
    // found by scanning the fragment manager.
    events.onDataResult(402, response(RequestErrorCode.error_un_recharge, "余额不足"));
    shadowOf(getMainLooper()).idle();
    assertEquals(MainPage.class.getName(), started());
    Fragment recharge = null;
    for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
      if (fragment instanceof RechargeFragment) recharge = fragment;
    }
    assertTrue(recharge.isVisible());
    // No idle comes before this check, so the login page must be started during the call itself.
    events.onDataResult(403, response(RequestErrorCode.error_un_login, "请先登录"));
    assertEquals(LoginActivity.class.getName(), started());

    // anything else: the server's message, or else a retry text; nothing is read
    events.onDataResult(500, response(500, "服务器错误"));
    assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    // Status 300 lies outside 2xx, so even with code 200 nothing is read and the fallback text
    // shows.
    events.onDataResult(300, response(200, null));
    assertEquals("网络连接失败,请重试", ShadowToast.getTextOfLatestToast());
    Toast shown = ShadowToast.getLatestToast();
    // A null body still shows a fresh toast rather than reading anything.
    events.onDataResult(404, null);
    assertNotSame(shown, ShadowToast.getLatestToast());
    shadowOf(getMainLooper()).idle();
    assertEquals(1, read.size());
    // After every case, only ok was read and no further activity was started.
    assertNull(shadowOf(app).getNextStartedActivity());
    main.pause().stop().destroy();
  }
}
