/*
 * Runs the mine tab, tab 4, from app start through AppFlow. Logged out, each row that needs an
 * account opens login, and about opens the server's H5 page. Logged in, the header shows name, ID
 * and balance, a pull refreshes it after a check-in, and logout clears the login, the push alias
 * and the server's session. The night switch must lay and lift a black overlay on every open page.
 * dimmed finds that overlay, and tearDown closes whatever the tests opened.
 */
package com.fenbemex.inovel.module.mine;

import static com.fenbemex.inovel.module.mine.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.umeng.push.PushUtil;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.H5Page;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.umeng.message.PushAgent;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
  @After
  public void tearDown() {
    close();
  }

  /**
   * All visible texts of the top login block, joined by '|'; logged out it reads "点击登录|>|".
   */
  static String header(MainPage main) {
    return texts(main.findViewById(R.id.p_mine_top_login));
  }

  @Test
  public void loggedOutRowsOpenLoginAndAboutOpensTheServersPage() {
    MainPage main = start(4);
    assertEquals("点击登录|>|", header(main));
    assertFalse(main.findViewById(R.id.p_mine_bottom_quit).isShown());
    // Each of these four rows requires login; nextIntent waits for the started intent and asserts
    // it is LoginActivity, which also drains it before the next tap.
    for (int id : new int[] {R.id.p_mine_top_login, R.id.p_mine_bottom_read_history, R.id.p_mine_bottom_wallet, R.id.p_mine_bottom_my_mark}) {
      tap(main.findViewById(id));
      nextIntent(LoginActivity.class);
    }
    tap(main.findViewById(R.id.p_mine_bottom_about));
    H5Page h5 = next(H5Page.class);
    assertEquals("关于我们", ((TextView) bar(h5.findViewById(R.id.base_title_bar), 1)).getText().toString());
    // The H5 page loads the about page from the test server's own URL.
    assertEquals(AppTestSupport.server().url() + "/h5/about", shadowOf((android.webkit.WebView) h5.findViewById(R.id.activity_h5_info_web)).getLastLoadedUrl());
  }

  @Test
  public void loggedInHeaderReloadsOnPullAndLogoutForgetsTheUser() {
    User user = AppTestSupport.loginAs("13900050006");
    // Registers the push alias for the logged-in user before start, so the check after logout has
    // an alias to see removed.
    PushUtil.getInstance().alias();
    MainPage main = start(4);
    // The replace drops the space after colons, so the compare does not depend on that spacing;
    // the balance starts at 0.
    assertEquals("书友0006|ID:" + user.getId() + "|书币余额:0|", header(main).replace(": ", ":"));
    assertTrue(main.findViewById(R.id.p_mine_bottom_quit).isShown());
    // no VIP: no VIP row
    assertFalse(main.findViewById(R.id.p_mine_bottom_vip_layout).isShown());
    // The check-in goes straight to the server, so the app only learns of the new balance of 20
    // through the pull refresh below.
    http("POST", "/checkin", user.getToken(), "{}");
    // Drags 300 px down from the middle of the header over the scroll view to trigger its
    // pull-to-refresh.
    drag(main.findViewById(R.id.activity_mine_scroll_view), main.findViewById(R.id.p_mine_top_login), 0, 300);
    AppTestSupport.waitFor("profile", () -> header(main).endsWith("书币余额:20|"));
    PushAgent push = PushAgent.getInstance(main);
    assertTrue(push.getAliases("uid").contains(user.getId()));
    tap(main.findViewById(R.id.p_mine_bottom_quit));
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue(texts(confirm.getWindow().getDecorView()).startsWith("提示|确定要退出登录吗？|"));
    tap(confirm.findViewById(R.id.tvRightBtn));
    AppTestSupport.waitFor("logout", () -> !LoginModelHelper.login());
    assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
    assertEquals("点击登录|>|", header(main));
    assertFalse(push.getAliases("uid").contains(user.getId()));
    // After logout the server answers the old token with 90002 in the body instead of the profile.
    assertTrue(http("GET", "/profile", user.getToken(), null).contains("90002"));
  }

  /** Whether the activity shows the night overlay, in its window or over it. */
  static boolean dimmed(Activity a) {
    // The overlay may be added to the window manager directly or as a child of the decor view, so
    // views from both places are searched.
    List<View> views = new ArrayList<>(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(a.getWindowManager())).getViews());
    ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
    for (int i = 0; i < decor.getChildCount(); i++) views.add(decor.getChildAt(i));
    for (View v : views) {
      // Matches only a plain View, not a subclass, of this activity whose solid background has the
      // app's black color resource.
      if (v.getClass() == View.class && v.getContext() == a && v.getBackground() instanceof ColorDrawable
          && ((ColorDrawable) v.getBackground()).getColor() == a.getResources().getColor(R.color.common_color_ff000000)) return true;
    }
    return false;
  }

  @Test
  public void nightSwitchLaysAndLiftsTheOverlayOnOpenPages() {
    MainPage main = start(4);
    // Login is opened before the switch to check pages already open, and h5 after it to check
    // pages created at night.
    LoginActivity login = open(LoginActivity.class, null);
    View night = main.findViewById(R.id.switch_day_night);
    tap(night);
    H5Page h5 = open(H5Page.class, new Intent().putExtra(H5Page.Params.url, AppTestSupport.server().url() + "/h5/policy"));
    assertTrue(dimmed(main) && dimmed(login) && dimmed(h5));
    // a page that ends at night takes its overlay with it
    ActivityController<LoginActivity> ended = Robolectric.buildActivity(LoginActivity.class).setup();
    assertTrue(dimmed(ended.get()));
    ended.pause().stop().destroy();
    assertFalse(dimmed(ended.get()));
    // A second tap turns night off and must lift the overlay from all three pages.
    tap(night);
    assertFalse(dimmed(main) || dimmed(login) || dimmed(h5));
  }
}
