/*
 * Opens the first book of home section 1 into BookInfoPage and checks its title, word count and
 * chapter status. The read button must start the reader at index 0. The catalog must open a
 * BookCateFragment with tabs of fifty chapters, 1-50 and 51-55. Tapping the seventh row must start
 * the reader at index 7, and building that reader must cache only chapter 7. The title bar's first
 * child must close the fragment again. assertReader and rows hold the checks shared by these
 * steps.
 */
package com.fenbemex.inovel.module.home.page;

import static com.fenbemex.inovel.AppTestSupport.waitFor;
import static com.fenbemex.inovel.module.UiSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.leon.ui.catalog.BookCateFragment;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.module.home.HomeFragment;
import com.fenbemex.inovel.read.manager.CacheManager;
import com.fenbemex.inovel.read.ui.ReadActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookInfoPageTest {

  @Test
  public void detailsReadButtonAndCatalogInTabsOfFifty() {
    MainPage main = startMain(0);
    ViewGroup sections = fragment(main, HomeFragment.class).findViewById(R.id.fragment_home_container);
    waitFor("home", () -> sections.getChildCount() == 4);
    tap(((ViewGroup) sections.getChildAt(1).findViewById(R.id.f_view_home_choice_container)).getChildAt(0));
    BookInfoPage page = Robolectric.buildActivity(BookInfoPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
    idle(200);
    // The pattern alternates three id suffixes, so only the title, word and catalog prompt texts
    // are collected, in view order.
    assertEquals(asList("灯塔日记", "字数1842字", "未完结共55章"), texts(page.findViewById(R.id.activity_book_info), "p_view_book_info_(title|word|catalog_prompt)"));

    tap(page.findViewById(R.id.p_view_book_info_read_btn));
    assertReader(shadowOf(page).getNextStartedActivity(), 0);

    tap(page.findViewById(R.id.p_view_book_info_catalog_layout));
    idle(500);
    BookCateFragment cate = fragment(page, BookCateFragment.class);
    assertEquals(asList("目录", "1-50章", "51-55章"), texts(cate.getView()).subList(0, 3));
    List<Fragment> tabs = cate.getChildFragmentManager().getFragments();
    assertEquals(2, tabs.size());
    // 55 chapters split into a tab of 50 and a tab of 5.
    waitFor("chapters", () -> rows(tabs.get(0)).getAdapter().getItemCount() == 50 && rows(tabs.get(1)).getAdapter().getItemCount() == 5);
    assertEquals(asList("第1章 初到岛上", "第2章 老周的规矩"), texts(rows(tabs.get(0)), "chapter_").subList(0, 2));
    // The second text in the second tab is a price, so rows past chapter 50 carry a cost in book
    // coins.
    assertEquals(asList("第51章 调令", "10书币"), texts(rows(tabs.get(1)), "chapter_").subList(0, 2));

    // Adapter position 6 is the seventh row and must start the reader with index 7.
    rows(tabs.get(0)).findViewHolderForAdapterPosition(6).itemView.performClick();
    Intent chapter = shadowOf(page).getNextStartedActivity();
    assertReader(chapter, 7);
    // Building the reader with that intent makes it fetch the chapter into CacheManager. Chapter 1
    // staying uncached shows that only the chosen chapter was fetched.
    Robolectric.buildActivity(ReadActivity.class, chapter).setup();
    waitFor("chapter 7 read", () -> CacheManager.getInstance().getChapterFile("1", 7) != null);
    assertNull(CacheManager.getInstance().getChapterFile("1", 1));

    ((ViewGroup) cate.getView().findViewById(R.id.title_bar)).getChildAt(0).performClick();
    idle(100);
    assertNull(fragment(page, BookCateFragment.class));
  }

  /**
   * Each catalog tab shows its chapters in the tab view's RecyclerView.
   */
  private static RecyclerView rows(Fragment tab) {
    return tab.getView().findViewById(R.id.recycler_view);
  }

  /**
   * Every reader intent from this page targets book "1" with limit 55, the chapter count, and
   * differs only in index. The default of -1 makes a missing index fail.
   */
  private static void assertReader(Intent intent, int index) {
    assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("1", intent.getStringExtra(ReadActivity.Params.bookId));
    assertEquals(55, intent.getIntExtra(ReadActivity.Params.limit, 0));
    assertEquals(index, intent.getIntExtra(ReadActivity.Params.index, -1));
  }
}
