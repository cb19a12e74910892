/*
 * Logs in a user and fetches two articles straight from the server as that user. It then reads
 * back the user's read logs and opens the shelf page with novel 1. It checks that the grid lists
 * the two logs' titles in the server's order. It also checks that tapping the second row starts
 * the reader on that novel at that log's chapter.
 */
package com.fenbemex.inovel.module.bookshelf.page;

import static com.fenbemex.inovel.module.mine.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.GridView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ap.widget.handmark.PullToRefreshGridView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.read.ui.ReadActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookShelfPageTest {
  /**
   * Destroys every activity opened through AppFlow.open, so pages from this test are not still
   * subscribed to events when the next test runs.
   */
  @After
  public void tearDown() {
    close();
  }

  @Test
  public void readLogsAreShelvedAndARowOpensTheReaderAtItsChapter() {
    String token = AppTestSupport.loginAs("13900060001").getToken();
    http("GET", "/articles/1002", token, null);
    http("GET", "/articles/6001", token, null);
    JSONArray logs = JSON.parseObject(http("GET", "/readlogs?start=0&limit=20", token, null)).getJSONArray("data");
    // The two logs must be at different chapters, or the chapter check at the end could not tell
    // which row was tapped.
    assertNotEquals(logs.getJSONObject(0).getString("chapter_idx"), logs.getJSONObject(1).getString("chapter_idx"));
    BookInfoModel book = JSON.parseObject(http("GET", "/novels/1", null, null)).getJSONObject("data").toJavaObject(BookInfoModel.class);
    BookShelfPage page = open(BookShelfPage.class,
        new Intent(RuntimeEnvironment.getApplication(), BookShelfPage.class).putExtra(BookShelfPage.Params.data, book));
    GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.activity_book_shelf_list)).getRefreshableView();
    // Rows load asynchronously, so this polls until the grid holds exactly the two logs.
    AppTestSupport.waitFor("shelf", () -> grid.getCount() == 2);
    // texts joins each visible TextView with a trailing '|', so titles A and B give "A|B|".
    assertEquals(logs.getJSONObject(0).getString("title") + "|" + logs.getJSONObject(1).getString("title") + "|", texts(grid));
    // tapRow first waits out the app's 500 ms double-tap guard, then clicks position 1, the second
    // log.
    tapRow(grid, 1);
    Intent read = nextIntent(ReadActivity.class);
    assertEquals(book.id, read.getStringExtra(ReadActivity.Params.bookId));
    // The default of -1 makes a missing index extra fail, instead of passing by chance against
    // chapter 0.
    assertEquals(logs.getJSONObject(1).getIntValue("chapter_idx"), read.getIntExtra(ReadActivity.Params.index, -1));
  }
}
