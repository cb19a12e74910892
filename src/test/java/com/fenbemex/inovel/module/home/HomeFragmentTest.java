/*
 * Drives the home tab of a freshly started main page. It covers the four server-sent sections and
 * banner, and a pull-down reload that replaces the sections and stops the countdown of the free
 * section it removes. It checks that the choice section's more link switches to the store tab, and
 * that a saved home model is painted before the server's. Search must reject an empty word, page
 * results by twenty, open book info, and show the empty view when nothing matches.
 */
package com.fenbemex.inovel.module.home;

import static com.fenbemex.inovel.AppTestSupport.waitFor;
import static com.fenbemex.inovel.module.UiSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.ap.widget.handmark.PullToRefreshListView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.MainPage;
import com.alibaba.fastjson.JSON;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.model.HomeModel;
import com.fenbemex.inovel.module.home.model.HomeModelKepper;
import com.fenbemex.inovel.module.home.page.BookInfoPage;
import com.fenbemex.inovel.module.home.page.BookSearchPage;
import com.fenbemex.inovel.module.store.StoreFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
  /**
   * Set anew by start before each test, so no test sees another's page.
   */
  private MainPage main;
  private HomeFragment home;

  @Before
  public void start() {
    main = startMain(0);
    home = fragment(main, HomeFragment.class);
  }

  @Test
  public void sectionsComeFromTheServerAndMoreOpensTheStore() {
    ViewGroup sections = home.findViewById(R.id.fragment_home_container);
    // Sections arrive from the server asynchronously; the tests index them by position 0 to 3
    // below.
    waitFor("home sections", () -> sections.getChildCount() == 4);
    ViewGroup banner = home.findViewById(R.id.fragment_home_banner);
    assertTrue(texts(banner, "f_view_book_style_1_title").containsAll(asList("灯塔日记", "青石镇的剑", "雨巷花店")));
    assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
    assertEquals(asList("青石镇的剑", "雨巷花店", "第七个房间", "星港来信", "灯塔日记", "第七个房间"), texts(sections.getChildAt(0), "f_view_book_style_3_title"));
    // Under this pattern the section heading comes first, followed by the section's books.
    assertEquals(asList("男生精选", "灯塔日记", "青石镇的剑", "星港来信"), texts(sections.getChildAt(1), "f_view_%_title"));
    assertEquals(asList("女生精选", "雨巷花店", "第七个房间"), texts(sections.getChildAt(2), "f_view_%_title"));
    assertEquals(asList("雨巷花店", "星港来信"), texts(sections.getChildAt(3), "f_view_book_style_3_title"));
    // Lets a second of the countdown run, so the free section shows its remaining-time text.
    idle(1000);
    assertTrue(texts(sections.getChildAt(3), "f_view_home_free_time").get(0).startsWith("还剩"));
    // a pull-down reload puts new sections in; the countdown of the free section taken out ends
    View free = sections.getChildAt(3);
    View scroll = home.findViewById(R.id.fragment_home_scroll_view);
    drag(scroll, 10, scroll.getHeight() - 10);
    // Requiring a different view at index 3 proves the sections were replaced rather than rebound
    // in place.
    waitFor("the reload", () -> sections.getChildCount() == 4 && sections.getChildAt(3) != free);
    idle(1000);
    // The old view's countdown is read, then read again two seconds later; identical text shows
    // its timer stopped once it was removed.
    List<String> left = texts(free, "f_view_home_free_time");
    idle(2000);
    assertEquals(left, texts(free, "f_view_home_free_time"));

    // The more link switches tabs inside the main page: the store fragment becomes visible and
    // home is hidden, not removed.
    tap(sections.getChildAt(1).findViewById(R.id.f_view_home_choice_more));
    idle(100);
    assertTrue(fragment(main, StoreFragment.class).isVisible());
    assertTrue(home.isHidden());
  }

  @Test
  public void theCachedHomePaintsFirst() {
    // The cache is written before a second MainPage is built, so only the saved model can supply
    // the single old entry.
    HomeModelKepper.saveHomeModel(main, JSON.parseObject("{\"data\":{\"recommend_list\":[{\"id\":\"1\",\"title\":\"旧的推荐\"}]}}", HomeModel.class));
    // Only create and start run, with no looper idle, so the first assert sees what was painted
    // from the cache before any server reply.
    MainPage again = Robolectric.buildActivity(MainPage.class).create().start().get();
    ViewGroup sections = fragment(again, HomeFragment.class).findViewById(R.id.fragment_home_container);
    assertEquals(asList("旧的推荐"), texts(sections.getChildAt(0), "f_view_book_style_3_title"));
    // The server's home then replaces the cached one with six entries in that section.
    waitFor("the server's home", () -> texts(sections.getChildAt(0), "f_view_book_style_3_title").size() == 6);
  }

  @Test
  public void searchRefusesTheEmptyWordAndFindsTitles() {
    EditText word = home.findViewById(R.id.f_view_home_title_bar_etSearch);
    View go = home.findViewById(R.id.f_view_home_title_bar_ivSearch);
    // With the field still empty, search shows a toast and starts nothing; a null from
    // getNextStartedActivity means no intent was queued.
    tap(go);
    assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());

    word.setText("夜话");
    tap(go);
    BookSearchPage page = Robolectric.buildActivity(BookSearchPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
    PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.activity_book_search_list);
    // The first page holds 20 results; a pull-up loads the next page, which here adds one for 21.
    waitFor("first page", () -> titles(list).size() == 20);
    pull(list, true);
    waitFor("second page", () -> titles(list).size() == 21);
    List<String> expected = new ArrayList<>();
    // Results come newest number first, from 21 down to 1.
    for (int i = 21; i > 0; i--) expected.add("山城夜话" + i);
    assertEquals(expected, titles(list));
    // Position 1 is the first result, "山城夜话21", as the assert below checks.
    list.getRefreshableView().performItemClick(null, 1, 0);
    Intent info = shadowOf(page).getNextStartedActivity();
    assertEquals(BookInfoPage.class.getName(), info.getComponent().getClassName());
    assertEquals("山城夜话21", ((BookInfoModel) info.getSerializableExtra("_data_")).title);

    // A word with no match still opens the search page, which shows the base empty view instead of
    // rows.
    word.setText("无此书");
    tap(go);
    BookSearchPage none = Robolectric.buildActivity(BookSearchPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
    waitFor("empty view", () -> none.findViewById(R.id.base_empty).getVisibility() == View.VISIBLE);
  }
}
