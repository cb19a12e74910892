/*
 * Drives the activity recharge flow end to end. The popup's poster on MainPage opens the activity
 * product, and the buy button first sends a guest to LoginActivity. After a login it opens a
 * confirm dialog whose submit starts WeChat pay and leaves a pending order on the server. The
 * statically imported AppFlow helpers start the app, tap views, query the server and check started
 * activities, and close runs after each test.
 */
package com.fenbemex.inovel.leon.ui.activity;

import static com.fenbemex.inovel.module.mine.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.wxapi.WXPayEntryActivity;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityRechargeFragmentTest {
  @After
  public void tearDown() {
    close();
  }

  @Test
  public void posterOpensTheActivityProductWhichLoggedInUsersOrder() {
    MainPage main = start(4);
    AdPopFragment pop = (AdPopFragment) main.getSupportFragmentManager().findFragmentByTag("AdPop");
    tap(pop.getDialog().findViewById(R.id.poster));
    // The expected name is read from the server itself, so the check follows whatever product 5
    // the seed holds.
    JSONObject p = JSON.parseObject(http("GET", "/products/5", null, null)).getJSONObject("data");
    TextView title = (TextView) main.findViewById(R.id.activity_title);
    // The title is filled in only after the product loads, so the test polls until it is
    // non-empty.
    AppTestSupport.waitFor("product", () -> title.length() > 0);
    assertEquals(p.getString("name") + " " + main.getString(R.string.recharge_limit, 1), title.getText().toString());
    // Running the main looper for 2 s lets the countdown write its remaining-time text.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertTrue(((TextView) main.findViewById(R.id.remaining_time)).getText().toString().startsWith("仅剩"));
    // Unlogged, the buy button leads to LoginActivity; the second tap, after loginAs, opens the
    // confirm dialog.
    tap(main.findViewById(R.id.btn_buy));
    nextIntent(LoginActivity.class);
    String token = AppTestSupport.loginAs("13900050003").getToken();
    tap(main.findViewById(R.id.btn_buy));
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(texts(d.getWindow().getDecorView()).contains("活动礼包|赠送1000书币|¥10|"));
    tap(d.findViewById(R.id.submit));
    next(WXPayEntryActivity.class);
    JSONObject order = JSON.parseObject(http("GET", "/recharges", token, null)).getJSONArray("data").getJSONObject(0);
    // Submitting only starts WXPayEntryActivity, so the order stays pending with 1000 coins plus a
    // 1000 reward.
    assertEquals("pending 1000 1000", order.getString("status") + " " + order.getString("welth") + " " + order.getString("reward_welth"));
  }
}
