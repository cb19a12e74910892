/*
 * Checks the wallet page against server data that the test sets up first: a check-in, one paid
 * chapter and one order. It then opens the wallet from the "mine" tab and checks the balance, the
 * consumption rows (one of them opens the reader), the recharge-history tab, and the recharge
 * button's return to the main page.
 */
package com.fenbemex.inovel.module.mine.page;

import static com.fenbemex.inovel.module.mine.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.ap.widget.handmark.PullToRefreshListView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.read.ui.ReadActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletPageTest {
  @After
  public void tearDown() {
    close();
  }

  @Test
  public void showsBalanceConsumptionAndRechargeHistory() {
    String token = AppTestSupport.loginAs("13900050005").getToken();
    http("POST", "/checkin", token, "{}");
    // Article 1011 is chapter 11 of book 1; the read must succeed so that its cost becomes a
    // consumption row.
    assertTrue(http("GET", "/articles/1011", token, null).contains("\"code\":200"));
    // Creates a recharge order whose amount and coins appear later on the recharge-history tab.
    http("POST", "/orders", token, "{\"product_id\":\"2\",\"payment_gateway\":\"6\"}");
    MainPage main = start(4);
    tap(main.findViewById(R.id.p_mine_bottom_wallet));
    WalletPage wallet = next(WalletPage.class);
    // The expected 10 is the check-in's 20 coins less the 10 paid for article 1011, as in the
    // reader tests.
    AppTestSupport.waitFor("balance", () -> "10".equals(((TextView) wallet.findViewById(R.id.money)).getText().toString()));
    ListView list = ((PullToRefreshListView) wallet.findViewById(R.id.fragment_consumption_history_list)).getRefreshableView();
    // Two rows, and the row at index 1 is the chapter purchase checked below.
    AppTestSupport.waitFor("consumption", () -> list.getCount() == 2);
    // start=10&limit=1 fetches the catalog entry at offset 10, that is chapter 11, so its title
    // can be matched against the row.
    String book = http("GET", "/novels/1", null, null), toc = http("GET", "/novels/catalog/1?start=10&limit=1", null, null);
    String row = texts(list.getChildAt(1));
    // Row texts are joined by "|": the first field is the book title, the second is the chapter
    // title, and the cost appears as its own field.
    assertTrue(row, row.contains("|10|") && book.contains("\"title\":\"" + row.split("\\|")[0] + "\"") && toc.contains("\"title\":\"" + row.split("\\|")[1] + "\""));
    tapRow(list, 1);
    Intent read = nextIntent(ReadActivity.class);
    // The reader opens at chapter 11, the chapter that was paid for.
    assertEquals(11, read.getIntExtra(ReadActivity.Params.index, 0));
    // Child 1 of the indicator is the recharge-history tab.
    tap(((ViewGroup) wallet.findViewById(R.id.activity_mine_wallet_indicator)).getChildAt(1));
    String recharges = texts(wallet.findViewById(R.id.fragment_recharge_history_list));
    assertTrue(recharges, recharges.contains("3500书币|") && recharges.contains("¥30|"));
    tap(wallet.findViewById(R.id.recharge));
    // The recharge button finishes the wallet and leaves the main page showing its recharge
    // screen.
    assertTrue(wallet.isFinishing() && main.findViewById(R.id.recharge_title_bar).isShown());
  }
}
