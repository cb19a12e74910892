/*
 * Opens the main page on tab 2 and checks that the free fragment lists exactly the two
 * limited-free books. Each row's period label must span the current week, from Monday 00:00 to
 * Sunday 23:59. Clicking the second book must open its info page with that book attached.
 */
package com.fenbemex.inovel.module.free;

import static com.fenbemex.inovel.AppTestSupport.waitFor;
import static com.fenbemex.inovel.module.UiSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ap.widget.handmark.PullToRefreshListView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeFragmentTest {

  @Test
  public void listsOnlyTheLimitedFreeBooksWithTheirPeriod() {
    MainPage main = startMain(2);
    FreeFragment free = fragment(main, FreeFragment.class);
    PullToRefreshListView list = free.findViewById(R.id.fragment_free_list_view);
    waitFor("free books", () -> titles(list).size() == 2);
    assertEquals(asList("雨巷花店", "星港来信"), titles(list));
    idle(100);
    // with(DayOfWeek.MONDAY) moves to the Monday of the current Monday-based week, so on a Sunday
    // it goes back six days, never forward.
    Date monday = Date.from(LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant());
    SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
    // The end is seven days minus one second after Monday 00:00, which is Sunday 23:59:59. The
    // minute-only format shows it as 23:59.
    String period = "限时免费:" + f.format(monday) + "-" + f.format(new Date(monday.getTime() + 7 * 86400000L - 1000));
    assertEquals(asList(period, period), texts(list, "a_view_free_book_free"));

    // Click position 2 must map to the second listed title, as the assert below checks.
    list.getRefreshableView().performItemClick(null, 2, 0);
    Intent info = shadowOf(main).getNextStartedActivity();
    assertEquals("星港来信", ((BookInfoModel) info.getSerializableExtra("_data_")).title);
  }
}
