/*
 * Checks the reading history page end to end: it builds server-side reading logs by fetching
 * articles as a signed-in user, then opens the history from the "mine" tab. It checks the first
 * page of twenty, loads more by dragging past the end, and opens a row in the reader. It also
 * deletes one row by swipe and clears the rest through the title bar's confirm dialog, checking
 * the server's log count after each step.
 */
package com.fenbemex.inovel.module.mine.page;

import static com.fenbemex.inovel.module.mine.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.read.ui.ReadActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadHistoryPageTest {
  @After
  public void tearDown() {
    close();
  }

  static JSONArray logs(String token) {
    // Up to 50 logs, which is more than the 22 the test creates, so the count reflects everything
    // on the server.
    return JSON.parseObject(http("GET", "/readlogs?start=0&limit=50", token, null)).getJSONArray("data");
  }

  @Test
  public void historyIsListedPagedOpenedAndDeletedOneByOneOrAll() {
    String token = AppTestSupport.loginAs("13900050010").getToken();
    // Reads the first article of books 26 down to 6: 21 logs, with the older books read first.
    for (int book = 26; book > 5; book--) http("GET", "/articles/" + (book * 1000 + 1), token, null);
    // Read last, so book 1's article 1002 becomes the most recent log and the list's first row;
    // that makes 22 logs in all.
    http("GET", "/articles/1002", token, null);
    MainPage main = start(4);
    tap(main.findViewById(R.id.p_mine_bottom_read_history));
    ReadHistoryPage page = next(ReadHistoryPage.class);
    ListView list = (ListView) page.findViewById(R.id.activity_mine_read_history_swipe);
    AppTestSupport.waitFor("history", () -> list.getCount() == 20);
    String row = texts(list.getChildAt(0));
    // The first row shows book 1 at 3.64%, which matches chapter 2 of 55 (2/55 rounds to 3.64%),
    // followed by the latest log's article title.
    assertTrue(row, row.startsWith("灯塔日记|") && row.contains("|3.64%|") && row.contains(logs(token).getJSONObject(0).getString("article_title") + "|"));
    list.setSelection(19);
    idle();
    // Dragging the last visible row upward past the list's end asks for the next page.
    drag(page.findViewById(R.id.activity_mine_read_history_list), list.getChildAt(list.getChildCount() - 1), 0, -300);
    // 22 rows means the second page held the remaining 2 logs.
    AppTestSupport.waitFor("next page", () -> list.getCount() == 22);
    list.setSelection(0);
    idle();
    tapRow(list, 0);
    Intent read = nextIntent(ReadActivity.class);
    // The top row reopens book 1 at chapter index 2, the chapter read in article 1002.
    assertEquals("1 2", read.getStringExtra(ReadActivity.Params.bookId) + " " + read.getIntExtra(ReadActivity.Params.index, 0));
    swipeDelete(page.findViewById(R.id.activity_mine_read_history_list), (ViewGroup) list.getChildAt(0));
    AppTestSupport.waitFor("deleted", () -> list.getCount() == 21);
    assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    // One log fewer on the server: 22 less the deleted row.
    assertEquals(21, logs(token).size());
    assertTrue(!logs(token).toString().contains("灯塔日记"));
    // The right-hand title bar button clears the whole history, but only after the dialog is
    // confirmed.
    tap(bar(page.findViewById(R.id.base_title_bar), 2));
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定清空阅读历史吗？|"));
    tap(confirm.findViewById(R.id.tvRightBtn));
    AppTestSupport.waitFor("cleared", () -> list.getCount() == 0);
    assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
    assertEquals(0, logs(token).size());
    // With no logs left, the page shows its empty view.
    assertTrue(page.findViewById(R.id.base_empty).isShown());
  }
}
