/*
 * Opens the catalog page directly with a hand-built book of 55 chapters. It checks that chapters
 * load twenty at a time, that a pull-up appends the next twenty, and that a row click starts the
 * reader at that row's index. The adapter holds one item ahead of the chapters, so position n is
 * chapter n: 20 chapters give a count of 21, and 40 give 41.
 */
package com.fenbemex.inovel.module.home.page;

import static com.fenbemex.inovel.AppTestSupport.waitFor;
import static com.fenbemex.inovel.module.UiSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import com.ap.widget.handmark.PullToRefreshListView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.model.Cate_DataModel;
import com.fenbemex.inovel.read.ui.ReadActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookCatePageTest {

  @Test
  public void theOlderCatalogPageListsByTwentyAndOpensAChapter() {
    // The page requests its catalog during setup, so the test server is brought up first.
    AppTestSupport.server();
    BookInfoModel book = new BookInfoModel();
    book.id = "1";
    book.title = "灯塔日记";
    book.article_count = "55";
    BookCatePage page = Robolectric.buildActivity(BookCatePage.class,
        new Intent(RuntimeEnvironment.getApplication(), BookCatePage.class).putExtra("_data_", book)).setup().get();
    PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.activity_book_cate_list);
    ListAdapter rows = list.getRefreshableView().getAdapter();
    waitFor("first page", () -> rows.getCount() == 21);
    pull(list, true);
    waitFor("second page", () -> rows.getCount() == 41);
    // Item 40 is chapter 40 because of the extra leading item.
    assertEquals("第40章 老周病了", ((Cate_DataModel) rows.getItem(40)).title);
    // Clicking position 12 must start the reader with index 12, the same number as the position.
    list.getRefreshableView().performItemClick(null, 12, 0);
    Intent read = shadowOf(page).getNextStartedActivity();
    assertEquals(12, read.getIntExtra(ReadActivity.Params.index, 0));
  }
}
