/*
 * Drives the store tab of the main page through its pager of gender pages, which are child
 * fragments of the store fragment. It checks the male page's paging by twenty, refresh, and row
 * launch into book info, and then the female page. It also checks how the category rows and the
 * status switch narrow the list, and how the summary bar reports the filters in effect. Each test
 * starts from the male page with its first twenty titles loaded.
 */
package com.fenbemex.inovel.module.store;

import static com.fenbemex.inovel.AppTestSupport.waitFor;
import static com.fenbemex.inovel.module.UiSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ap.widget.handmark.PullToRefreshListView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.page.BookInfoPage;
import com.fenbemex.inovel.module.store.fragment.StoreFeMaleFragment;
import com.fenbemex.inovel.module.store.fragment.StoreMaleFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
  private MainPage main;
  private View male;
  private PullToRefreshListView list;

  @Before
  public void start() {
    // Tab 1 of the main page is the store.
    main = startMain(1);
    // the pager's pages are the store's own child fragments
    male = fragment(fragment(main, StoreFragment.class).getChildFragmentManager(), StoreMaleFragment.class).getView();
    list = male.findViewById(R.id.fragment_store_list_view);
    // Tests begin only after the first page of twenty has loaded, so every assertion starts from
    // the same list.
    waitFor("first page", () -> titles(list).size() == 20);
  }

  @Test
  public void genderPagesListTheirBooksPagedByTwenty() {
    List<String> ongoingMale = new ArrayList<>(asList("灯塔日记", "星港来信"));
    // Expected male order: the two titles above, then 山城夜话21 down to 山城夜话1, which makes 23 books,
    // or 20 plus 3 on the second page.
    for (int i = 21; i > 0; i--) ongoingMale.add("山城夜话" + i);
    assertEquals(ongoingMale.subList(0, 20), titles(list));
    // Pulling with true loads the next page, which adds the last 3 titles.
    pull(list, true);
    waitFor("second page", () -> titles(list).size() == 23);
    assertEquals(ongoingMale, titles(list));
    // Pulling with false reloads from the start, which drops back to the first twenty.
    pull(list, false);
    waitFor("reload", () -> titles(list).equals(ongoingMale.subList(0, 20)));
    // Position 2 opens 星港来信, the second book, so the list view holds one row ahead of the books.
    list.getRefreshableView().performItemClick(null, 2, 0);
    Intent info = shadowOf(main).getNextStartedActivity();
    assertEquals(BookInfoPage.class.getName(), info.getComponent().getClassName());
    assertEquals("星港来信", ((BookInfoModel) info.getSerializableExtra("_data_")).title);

    tap(((ViewGroup) fragment(main, StoreFragment.class).findViewById(R.id.fragment_store_indicator)).getChildAt(1));
    // Gives the pager time to settle on the female page before its fragment is looked up.
    idle(500);
    PullToRefreshListView female = fragment(fragment(main, StoreFragment.class).getChildFragmentManager(), StoreFeMaleFragment.class).getView().findViewById(R.id.fragment_store_list_view);
    waitFor("female page", () -> titles(female).equals(asList("雨巷花店")));
  }

  @Test
  public void categoryAndStatusNarrowTheList() {
    ViewGroup rows = male.findViewById(R.id.f_view_store_container_category);
    // The labels span two rows of categories, six in all including 全部.
    waitFor("categories", () -> rows.getChildCount() == 2);
    assertEquals(asList("全部", "玄幻", "都市", "科幻", "言情", "悬疑"), texts(rows));
    View panel = male.findViewById(R.id.f_view_store_category_layout);
    // The more button hides the category panel and leaves a summary bar with the current filters:
    // all categories, status ongoing.
    tap(male.findViewById(R.id.f_view_store_more));
    assertEquals(View.GONE, panel.getVisibility());
    assertEquals(asList("全部", "连载中"), texts(male.findViewById(R.id.f_view_store_layout)));
    // Dragging the list downward brings the panel back.
    drag(list, list.getHeight() - 10, 10);
    assertEquals(View.VISIBLE, panel.getVisibility());

    View empty = male.findViewById(R.id.base_empty);
    // Item 1 of the first row is 玄幻, the entry after 全部.
    tap(rows.getChildAt(0).findViewById(R.id.f_view_store_container_item_category_1));
    // No ongoing 玄幻 book exists, so the list empties and the empty view shows.
    waitFor("ongoing 玄幻", () -> titles(list).isEmpty() && empty.getVisibility() == View.VISIBLE);
    // the status shown is the one still filtering
    assertEquals("连载中", ((TextView) male.findViewById(R.id.f_view_store_status_select)).getText().toString());
    // Status type 1 switches to completed, while the category chosen before stays in force.
    tap(male.findViewById(R.id.f_view_store_status_type_1));
    waitFor("completed 玄幻", () -> titles(list).equals(asList("青石镇的剑")));
    assertEquals(View.GONE, empty.getVisibility());

    tap(male.findViewById(R.id.f_view_store_more));
    // The summary now names both filters in effect.
    assertEquals(asList("玄幻", "已完结"), texts(male.findViewById(R.id.f_view_store_layout)));
  }
}
