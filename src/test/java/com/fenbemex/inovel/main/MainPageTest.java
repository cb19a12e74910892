/*
 * Tests MainPage's tab switching, its recharge hand-off, the double back press to quit and its
 * exit broadcast. start brings up the server and the activity, then waits until the AdPop popup
 * appears, so the background activity request has answered before any check. The controller it
 * keeps lets tearDown destroy the page unless the test already did. tab finds a tab fragment by
 * type in the page's manager, or returns null.
 */
package com.fenbemex.inovel.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import com.ap.widget.tabview.TabView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.module.recharge.util.BalanceUtil;
import com.fenbemex.inovel.broadcast.BroadcastHelper;
import com.fenbemex.inovel.module.home.HomeFragment;
import com.fenbemex.inovel.module.mine.MineFragment;
import com.fenbemex.inovel.module.store.StoreFragment;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
  private ActivityController<MainPage> controller;

  private MainPage start() {
    AppTestSupport.server();
    controller = Robolectric.buildActivity(MainPage.class).setup();
    MainPage page = controller.get();
    // Waiting on the popup means the activity answer, and the tab it selects, are in place.
    AppTestSupport.waitFor("the activity popup", () -> page.getSupportFragmentManager().findFragmentByTag("AdPop") != null);
    return page;
  }

  @After
  public void tearDown() {
    // aPageEndedOtherwiseNoLongerHearsTheExit destroys the page itself, so a second destroy is
    // skipped.
    if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
  }

  static <T extends Fragment> T tab(MainPage page, Class<T> type) {
    for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) return type.cast(fragment);
    }
    return null;
  }

  @Test
  public void theActivityPopupSelectsMineAndATabTapShowsItsFragment() {
    MainPage page = start();
    // with an activity on the server, the mine tab is selected under the popup
    assertTrue(tab(page, MineFragment.class).isVisible());
    HomeFragment home = tab(page, HomeFragment.class);
    assertTrue(home.isHidden());
    List<View> tabs = ((TabView) page.findViewById(R.id.tabView)).getChildViews();
    tabs.get(1).performClick();
    assertTrue(tab(page, StoreFragment.class).isVisible());
    assertTrue(tab(page, MineFragment.class).isHidden());
    // The store tab tap logs an analytics event under the MobclickAgent tag; the last entry names
    // it.
    List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("MobclickAgent");
    assertEquals("event main_tab_store", events.get(events.size() - 1).msg);
    tabs.get(0).performClick();
    assertTrue(home.isVisible());
    assertTrue(tab(page, StoreFragment.class).isHidden());
    // the pull-to-refresh tips stay hidden at rest and show only while pulled in
    View pull = page.findViewById(R.id.fragment_home_scroll_view);
    // Child 0 of the scroll view is the refresh header and child 2 the footer.
    View header = ((ViewGroup) pull).getChildAt(0), footer = ((ViewGroup) pull).getChildAt(2);
    assertFalse(header.isShown() || footer.isShown());
    // A negative scroll of 10 px pulls the top in and shows only the header; back at 0 it hides
    // again.
    pull.scrollTo(0, -10);
    assertTrue(header.isShown());
    assertFalse(footer.isShown());
    pull.scrollTo(0, 0);
    assertFalse(header.isShown());
  }

  @Test
  public void onlyTheReadersSwitchToRechargeKeepsTheChapterToReturnTo() {
    MainPage page = start();
    RechargeFromModel from = new RechargeFromModel();
    BalanceUtil.getInstance().recharge_from = from;
    // The reader's switch event keeps the stored chapter origin as the very same object.
    EventBus.getDefault().post(new MsgEvent("_turn_recharge_"));
    assertSame(from, BalanceUtil.getInstance().recharge_from);
    // a tab tapped afterwards by the user drops it
    ((TabView) page.findViewById(R.id.tabView)).getChildViews().get(0).performClick();
    assertNull(BalanceUtil.getInstance().recharge_from);
  }

  @Test
  public void doubleBackClosesTheApp() {
    MainPage page = start();
    // The first back only shows the quit toast; the second, right after, finishes the page.
    page.onBackPressed();
    shadowOf(getMainLooper()).idle();
    assertEquals(page.getString(R.string.app_quit), ShadowToast.getTextOfLatestToast());
    assertFalse(page.isFinishing());
    page.onBackPressed();
    shadowOf(getMainLooper()).idle();
    assertTrue(page.isFinishing());
  }

  @Test
  public void aPageEndedOtherwiseNoLongerHearsTheExit() {
    MainPage page = start();
    // Destroying the page stops it hearing the exit broadcast, so sendExit leaves it unfinished.
    controller.pause().stop().destroy();
    BroadcastHelper.sendExit();
    shadowOf(getMainLooper()).idle();
    assertFalse(page.isFinishing());
  }
}
