/*
 * Logs in a user and posts two bookmarks through the server, then opens the marks from the mine
 * tab. The grid must show one book, and its info page must list both marks in the server's order.
 * Tapping the second mark must start the reader at index 5. Swipe-deleting must remove marks on
 * the server one at a time, and removing the last must finish the page.
 */
package com.fenbemex.inovel.module.mine.page;

import static com.fenbemex.inovel.module.mine.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ap.widget.handmark.PullToRefreshGridView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.read.ui.ReadActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarkPageTest {
  @After
  public void tearDown() {
    close();
  }

  @Test
  public void bookmarksAreListedOpenTheReaderAndSwipeDeletes() {
    String token = AppTestSupport.loginAs("13900050009").getToken();
    // The grid below expects a single book, so both marked articles belong to novel 1.
    for (String aid : new String[] {"1003", "1005"}) http("POST", "/marks", token, "{\"article_id\":\"" + aid + "\"}");
    String title = JSON.parseObject(http("GET", "/novels/1", null, null)).getJSONObject("data").getString("title");
    MainPage main = start(4);
    tap(main.findViewById(R.id.p_mine_bottom_my_mark));
    MarkPage books = next(MarkPage.class);
    GridView grid = ((PullToRefreshGridView) books.findViewById(R.id.activity_mine_mark_list)).getRefreshableView();
    AppTestSupport.waitFor("books", () -> grid.getCount() == 1);
    assertEquals(title + "|", texts(grid));
    tapRow(grid, 0);
    MarkInfoPage marks = next(MarkInfoPage.class);
    ListView list = (ListView) marks.findViewById(R.id.activity_mine_mark_info_swipe);
    // Waits for both rows and for the header to show the book title, since rows and header may
    // fill at different times.
    AppTestSupport.waitFor("marks", () -> list.getCount() == 2 && texts(marks.findViewById(R.id.activity_mine_mark_info_head)).startsWith(title));
    JSONArray server = JSON.parseObject(http("GET", "/novels/1/marks", token, null)).getJSONArray("data");
    // Each row's text is followed by its menu's delete button text, because the swipe menu counts
    // as visible.
    assertEquals(server.getJSONObject(0).getString("article_title") + "|删除|" + server.getJSONObject(1).getString("article_title") + "|删除|", texts(list));
    tapRow(list, 1);
    assertEquals(5, nextIntent(ReadActivity.class).getIntExtra(ReadActivity.Params.index, 0));
    // swipeDelete drags row 0 200 px left over the list container, then taps the first button of
    // the menu it reveals.
    swipeDelete(marks.findViewById(R.id.activity_mine_mark_info_list), (ViewGroup) list.getChildAt(0));
    AppTestSupport.waitFor("deleted", () -> list.getCount() == 1);
    assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    // The mark left on the server is the one that was second, which proves row 0 deleted the
    // first.
    assertEquals(server.getJSONObject(1).getString("id"), JSON.parseObject(http("GET", "/novels/1/marks", token, null)).getJSONArray("data").getJSONObject(0).getString("id"));
    swipeDelete(marks.findViewById(R.id.activity_mine_mark_info_list), (ViewGroup) list.getChildAt(0));
    // Deleting the last mark finishes the page rather than leaving an empty list.
    AppTestSupport.waitFor("last deleted", marks::isFinishing);
    // No marks remain for the user on the server, across all books.
    assertEquals("[]", JSON.parseObject(http("GET", "/marks", token, null)).getString("data"));
  }
}
