/*
 * Drives MainPage's recharge tab against the local server: the product list, taps while logged
 * out, purchases through WeChat and Alipay that end unpaid, and paid answers. The test registers
 * on the EventBus and records each MsgEvent as a short string. PayTask.testAnswerPaid and
 * WXAPIFactory.testAnswerPaid choose whether each gateway answers paid. tearDown resets both to
 * false and calls close, so each test starts unpaid.
 */
package com.fenbemex.inovel.leon.ui.Recharge;

import static com.fenbemex.inovel.module.mine.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {
  final List<String> events = new ArrayList<>();

  @Subscribe
  public void onEvent(MsgEvent e) {
    // For example, type _pay_state_ with the String -1 is recorded as _pay_state_:-1; an object
    // that is not a String is left out.
    events.add(e.getType() + (e.object instanceof String ? ":" + e.object : ""));
  }

  @Before
  public void setUp() {
    AppTestSupport.server();
    EventBus.getDefault().register(this);
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(this);
    PayTask.testAnswerPaid = false;
    WXAPIFactory.testAnswerPaid = false;
    close();
  }

  @Test
  public void listsServerProductsAndSendsLoggedOutTapsToLogin() {
    MainPage main = shop();
    RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
    // The expected products come straight from the server's /products, so the check follows
    // whatever it serves.
    JSONArray products = JSON.parseObject(http("GET", "/products", null, null)).getJSONArray("data");
    String shown = texts(list);
    for (int i = 0; i < products.size(); i++) {
      JSONObject p = products.getJSONObject(i);
      // A vip product shows the VIP text; every other product shows welth plus reward_welth, for
      // example 3000 and 500 showing as 3500.
      String coins = "vip".equals(p.getString("type")) ? "VIP会员" : (p.getIntValue("welth") + p.getIntValue("reward_welth")) + "书币";
      assertTrue(shown, shown.contains(coins + "|"));
      // Prices are in cents and are divided as integers, so a price of 600 shows as ¥6.
      assertTrue(shown, shown.contains("¥" + p.getIntValue("price") / 100 + "|"));
    }
    // Child 0 is the account header, with name and balance, which is why products start at child
    // 1.
    assertTrue(shown, shown.startsWith("云客|0|"));
    tap(list.getChildAt(1));
    nextIntent(LoginActivity.class);
    // A tap on item 2 of the recharge title bar also has to lead to login.
    tap(bar(main.findViewById(R.id.recharge_title_bar), 2));
    nextIntent(LoginActivity.class);
  }

  /** The app on the recharge tab, its products loaded. */
  static MainPage shop() {
    MainPage main = start(3);
    // Waits until a price sign appears, meaning the server's products are bound to the list.
    AppTestSupport.waitFor("products", () -> texts(main.findViewById(R.id.recycler_view)).contains("¥"));
    return main;
  }

  /** Taps the product (1 = first), picks Alipay if asked, submits; the dialog's texts. */
  String buy(MainPage main, int product, boolean alipay) {
    // Clears events, so the caller sees only what this purchase posts.
    events.clear();
    tap(((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(product));
    Dialog d = ShadowDialog.getLatestDialog();
    String shown = texts(d.getWindow().getDecorView());
    // Unless Alipay is tapped, the tests expect the purchase to go through WXPayEntryActivity.
    if (alipay) tap(d.findViewById(R.id.recharge_ali_pay));
    tap(d.findViewById(R.id.submit));
    return shown;
  }

  static JSONArray orders(String token) {
    // Orders are read from the server with the user's token, apart from what the app shows.
    return JSON.parseObject(http("GET", "/recharges", token, null)).getJSONArray("data");
  }

  @Test
  public void purchaseMakesPendingOrderAndEndsUnpaidThroughEachGateway() {
    String token = AppTestSupport.loginAs("13900050001").getToken();
    MainPage main = shop();
    assertTrue(texts(main.findViewById(R.id.recycler_view)).startsWith("书友0001|0|"));
    // The second product's dialog shows 3000 coins, 500 given and a price of ¥30.
    String shown = buy(main, 2, false);
    assertTrue(shown, shown.contains("3000书币|") && shown.contains("赠送500书币|") && shown.contains("¥30|"));
    next(WXPayEntryActivity.class);
    assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    // A cancelled payment posts exactly one pay state, carrying -1.
    assertEquals("[_pay_state_:-1]", events.toString());
    buy(main, 3, true);
    // Alipay's answer arrives asynchronously, so the test waits for its single event.
    AppTestSupport.waitFor("Alipay", () -> events.size() == 1);
    assertEquals("[_pay_state_:-1]", events.toString());
    assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    JSONArray orders = orders(token);
    // Each purchase left an order on the server, and both are still pending.
    assertEquals(2, orders.size());
    for (int i = 0; i < 2; i++) assertEquals("pending", orders.getJSONObject(i).getString("status"));
    // welth and reward_welth are added as ints, then turned into a string for the comparison.
    assertEquals("6500", orders.getJSONObject(0).getIntValue("welth") + orders.getJSONObject(0).getIntValue("reward_welth") + "");
  }

  @Test
  public void paidAnswerRefreshesBalanceThenGoesToMineOrBackToTheChapter() {
    AppTestSupport.loginAs("13900050002");
    // Only WeChat answers paid at first; PayTask is switched on later, for the Alipay purchase.
    WXAPIFactory.testAnswerPaid = true;
    MainPage main = shop();
    buy(main, 1, false);
    next(WXPayEntryActivity.class);
    assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    // A paid answer leads to a balance refresh, signalled by _update_money_.
    AppTestSupport.waitFor("balance", () -> events.contains("_update_money_"));
    assertTrue(events.toString(), events.containsAll(java.util.Arrays.asList("_pay_state_:1", "_turn_mine_")));
    // With no recharge origin, a paid purchase ends on the mine tab.
    assertTrue(main.findViewById(R.id.activity_mine_title_bar).isShown());
    RechargeFromModel from = new RechargeFromModel();
    from.bookId = "1";
    from.name = "book";
    from.id = "1011";
    from.chapter_idx = 11;
    from.article_count = 55;
    // A recharge intent carrying a RechargeFromModel for chapter 11 of book 1 reopens the recharge
    // tab with that origin.
    deliver(main, new Intent(main, MainPage.class).putExtra(MainPage.Params.action_recharge, true).putExtra(MainPage.Params.action_recharge_book, from));
    assertTrue(main.findViewById(R.id.recharge_title_bar).isShown());
    PayTask.testAnswerPaid = true;
    buy(main, 1, true);
    // With that origin, the paid answer posts _turn_read_, and the reader starts at chapter_idx 11
    // of book 1.
    AppTestSupport.waitFor("paid", () -> events.contains("_turn_read_"));
    Intent read = nextIntent(ReadActivity.class);
    assertEquals(11, read.getIntExtra(ReadActivity.Params.index, 0));
    assertEquals("1", read.getStringExtra(ReadActivity.Params.bookId));
  }
}
