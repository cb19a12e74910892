/*
 * Sends real requests through a LoginPage's RequestProxyImpl to the local server and routes the
 * answers through EventsProxyImpl, as the app does. send records the parsed models, or the string
 * error, in read; started waits until the page starts an activity. MsgEvent types posted on the
 * EventBus are collected in events while the test is registered. The cases cover a signed-in
 * profile, the same request with no login, and a paid chapter read without coins followed by a
 * free one.
 */
package com.fenbemex.inovel.impl;

import static com.fenbemex.inovel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ap.base.net.data.Request;
import com.ap.base.net.data.Response;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.LoginPage;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.module.mine.model.UserModel;
import com.fenbemex.inovel.read.model.ChapterModel;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NoHttp side: requests sent by RequestProxyImpl and answered through EventsProxyImpl. */
@RunWith(RobolectricTestRunner.class)
public class RequestProxyImplTest {
  private LoginPage page;
  /**
   * Parsed models in the order they arrived, plus the string error whenever onErrorSure runs.
   */
  private final List<Object> read = new ArrayList<>();
  private final List<String> events = new ArrayList<>();

  @Before
  public void setUp() {
    AppTestSupport.server();
    // A set-up LoginPage supplies the request proxy and page callback that send needs.
    page = Robolectric.buildActivity(LoginPage.class).setup().get();
  }

  @Subscribe
  public void onEvent(MsgEvent event) {
    events.add(event.getType());
  }

  private <T extends Response> void send(String url, Class<T> model) {
    page.obtainRequestProxyImpl().sendAsync(new Request<>(url, model), new EventsProxyImpl<T>(page.obtainPageCallBackImpl(), false) {
      @Override
      protected void onObjectRead(T data) {
        read.add(data);
      }

      @Override
      protected void onErrorSure() {
        read.add("error");
      }
    }, 0);
  }

  private Intent started() {
    // It peeks first, so waiting does not consume the intent, and then takes it.
    waitFor("a page started", () -> shadowOf(page).peekNextStartedActivity() != null);
    return shadowOf(page).getNextStartedActivity();
  }

  @Test
  public void signedInRequestComesBackParsed() {
    AppTestSupport.loginAs("13900040010");
    send(UriHelper.uri_action_profile().toString(), UserModel.class);
    waitFor("profile", () -> !read.isEmpty());
    UserModel model = (UserModel) read.get(0);
    assertEquals(200, model.code);
    // The server's user for this phone has a nickname ending in the phone's last four digits,
    // 0010, and a welth of 0.
    assertEquals("13900040010", model.data.getPhone());
    assertEquals("书友0010", model.data.getNickname());
    assertEquals("0", model.data.getWelth());
  }

  @Test
  public void unsignedRequestOpensLogin() {
    // This test makes no loginAs call, so the profile request is expected to be rejected and
    // routed to LoginActivity.
    send(UriHelper.uri_action_profile().toString(), UserModel.class);
    assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    // The rejected answer was routed, not read.
    assertEquals(0, read.size());
  }

  @Test
  public void paidChapterWithoutCoinsTurnsToRecharge() {
    AppTestSupport.loginAs("13900040011");
    // Registered only around the paid chapter, so events holds what that request posts.
    EventBus.getDefault().register(this);
    send(UriHelper.uri_action_read("1011").toString(), ChapterModel.class);
    assertEquals(MainPage.class.getName(), started().getComponent().getClassName());
    // Besides starting MainPage, the rejected chapter posts MsgEventType_TURN_RECHARGE; only the
    // last event is checked.
    assertEquals(MsgEvent.MsgEventType_TURN_RECHARGE, events.get(events.size() - 1));
    assertEquals(0, read.size());
    EventBus.getDefault().unregister(this);
    // a free chapter is read
    send(UriHelper.uri_action_read("1010").toString(), ChapterModel.class);
    // Chapter 1010 needs no coins, so its model is read and its idx is 10.
    waitFor("chapter", () -> !read.isEmpty());
    assertEquals("10", ((ChapterModel) read.get(0)).data.idx);
    // The free chapter starts no page.
    assertNull(shadowOf(page).getNextStartedActivity());
  }
}
