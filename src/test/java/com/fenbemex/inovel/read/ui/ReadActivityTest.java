/*
 * Opens the reader the way the app does, through ReadActivity.toActivity from a plain launcher
 * activity, against the local test server. It reads what the page draws from the shadow canvas
 * after a time tick, and drives the reader with synthesized touches, clicks and key events. The
 * tests check page layout and turning, the flip styles, the contents list and progress bar, paid
 * chapters for logged-out, broke and paying users, bookmarks, the daily check-in, brightness and
 * night mode. setUp resets the user, brightness and reader preferences so each test starts logged
 * out at defaults, and every reader opened is destroyed in tearDown.
 */
package com.fenbemex.inovel.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.ap.base.util.PreferenceHelper;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.read.manager.CacheManager;
import com.fenbemex.inovel.read.view.readview.BaseReadView;
import com.fenbemex.inovel.read.view.readview.NoAimWidget;
import com.fenbemex.inovel.read.view.readview.OverlappedWidget;
import com.fenbemex.inovel.read.view.readview.PageWidget;
import com.fenbemex.inovel.util.TimeUtil;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reader opened as the app opens it, reading book 1 (chapters 1-10 free, the rest 10 coins) from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ReadActivityTest {
  /**
   * Every reader built by open() is kept here, so tearDown can take each one through pause, stop
   * and destroy, even when a test opens several.
   */
  private final List<ActivityController<?>> opened = new ArrayList<>();
  /**
   * A bare activity used only to call toActivity; its next started intent is what the reader is
   * built from.
   */
  private Activity from;

  @Before
  public void setUp() {
    // Makes sure the test server is running before anything in the app reaches it.
    AppTestSupport.server();
    // Starts every test logged out; tests that need a user sign in themselves.
    DBEngine.getInstance().deleteUserInfo();
    // System brightness 128 is the base that the brightness minus steps count down from.
    Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    // Removing the reader's saved settings gives day mode, the default flip style (PageWidget),
    // the default font size and no saved brightness.
    PreferenceHelper.getInstance().remove("isNight");
    PreferenceHelper.getInstance().remove("flipStyle");
    PreferenceHelper.getInstance().remove("readFontSize");
    PreferenceHelper.getInstance().remove("brightness");
    from = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    for (ActivityController<?> c : opened) c.pause().stop().destroy();
  }

  /**
   * Launches with title 灯塔日记, book "1", 55 chapters and the given chapter index, then builds the
   * intent that toActivity started through the full lifecycle.
   */
  private ReadActivity open(int index) {
    ReadActivity.toActivity(from, "灯塔日记", "1", 55, index);
    ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    opened.add(c);
    return c.get();
  }

  private static BaseReadView widget(Activity a) {
    // The read widget is the first child of the frame, and its class depends on the flipStyle
    // preference.
    return (BaseReadView) ((ViewGroup) a.findViewById(R.id.flReadWidget)).getChildAt(0);
  }

  /**
   * Looks the field up on BaseReadView itself, so only fields declared there can be read,
   * whichever subclass is in use.
   */
  private static Object field(Object o, String name) {
    try {
      Field f = BaseReadView.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static void waitChapter(Activity a, int chapter) {
    // Both checks are needed: mChapter can name the new chapter before the page is ready to draw.
    AppTestSupport.waitFor("chapter " + chapter, () -> widget(a).isPrepared && (int) field(widget(a), "mChapter") == chapter);
  }

  private static void waitCached(int chapter) {
    // A kept chapter has a cache file; the page-turn tests wait for this so the next chapter does
    // not have to load mid-turn.
    AppTestSupport.waitFor("chapter " + chapter + " kept", () -> CacheManager.getInstance().getChapterFile("1", chapter) != null);
  }

  /** Draws a few frames, as the system would, so a running page animation ends. */
  private static void frames(Activity a) {
    Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
    for (int i = 0; i < 3; i++) {
      // Three rounds of 300 ms of looper time, each followed by a draw, are enough for any page
      // animation to finish.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
      a.getWindow().getDecorView().draw(canvas);
    }
  }

  /** The texts drawn on the current page when the clock ticks: title, lines, time, page number. */
  private static List<String> page(Activity a) {
    frames(a);
    // Grabs the shadow of the widget's current-page canvas so that its drawn text can be read
    // back.
    ShadowCanvas canvas = Shadow.extract(field(widget(a), "mCurrentPageCanvas"));
    // Clears older draws, so that only the texts from the redraw below are collected.
    canvas.resetCanvasHistory();
    // The time tick makes the reader redraw the current page with the new time, which yields one
    // clean set of texts.
    a.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
    shadowOf(Looper.getMainLooper()).idle();
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < canvas.getTextHistoryCount(); i++) texts.add(canvas.getDrawnTextEvent(i).text);
    return texts;
  }

  private static void touch(View v, float... xy) {
    long t = SystemClock.uptimeMillis();
    // Coordinates come in x,y pairs: the first pair is ACTION_DOWN, the last is ACTION_UP, and any
    // between are ACTION_MOVE. Four values give a tap; a single pair would send only a DOWN.
    for (int i = 0; i < xy.length; i += 2) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      // Event times step by 40 ms per pair (i advances by 2), so a four-point swipe spans 120 ms.
      v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xy[i], xy[i + 1], 0));
    }
  }

  private static void click(Activity a, int id) {
    a.findViewById(id).performClick();
  }

  private static void signedToday() {
    // Storing today's date marks the check-in as done, so opening the reader gives no reward and
    // the balance stays where the test expects.
    PreferenceHelper.getInstance().putString("sign", TimeUtil.getDateToString(System.currentTimeMillis()));
  }

  private static void centreTap(Activity a) {
    // 160,235 is the middle of the 320x470 page that the default screen gives.
    touch(widget(a), 160, 235, 160, 235);
  }

  /** A signed-in GET on the server (balance, bookmarks), its data. */
  private static String server(String path) {
    // Uses the token of whoever the app has signed in, so the balance and bookmarks read are that
    // user's.
    Request request = new Request.Builder().url(AppTestSupport.server().url() + path)
        .header("authorization", "Bearer " + LoginModelHelper.userToken()).build();
    try (Response response = new OkHttpClient().newCall(request).execute()) {
      // Returns only the "data" field, as a string: "20" for the balance, or a JSON array for
      // marks.
      return JSON.parseObject(response.body().string()).getString("data");
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  /** A low screen: the host's text measure puts a paragraph on one line, and chapters have two. */
  @Test
  @Config(qualifiers = "w320dp-h150dp")
  public void freeChapterIsLaidOutInPagesTurnedAndFollowedByTheNext() {
    // On this 150dp-high screen, chapter 1 fits on one page at the default size: title, its two
    // paragraphs, the time, then "1/1".
    ReadActivity a = open(1);
    waitChapter(a, 1);
    List<String> texts = page(a);
    assertEquals("第1章 初到岛上", texts.get(0));
    assertTrue(texts.get(1).startsWith("\u3000\u3000渡船把我"));
    assertTrue(texts.get(2).startsWith("\u3000\u3000老周把钥匙"));
    assertTrue(texts.get(3).matches("\\d\\d:\\d\\d"));
    assertEquals("1/1", texts.get(4));
    // the centre tap shows the bars; the Aa panel's plus button raises the font to the largest size
    BaseReadView w = widget(a);
    // 160,75 is the centre of the low screen, which shows the top and bottom bars.
    touch(w, 160, 75, 160, 75);
    assertEquals(View.VISIBLE, a.findViewById(R.id.llBookReadTop).getVisibility());
    click(a, R.id.tvBookReadSetting);
    // Ten presses run past the largest size, so the size no longer depends on where it started.
    for (int i = 0; i < 10; i++) click(a, R.id.tvFontSizePlus);
    texts = page(a);
    // At the largest size only one paragraph fits, so each page has four texts and the chapter
    // spans two pages.
    assertEquals(4, texts.size());
    assertEquals("1/2", texts.get(3));
    // A tap near the right edge turns the page forward and also hides the bars.
    touch(w, 300, 75, 300, 75);
    texts = page(a);
    assertTrue(texts.get(1).startsWith("\u3000\u3000老周把钥匙"));
    assertEquals("2/2", texts.get(3));
    assertEquals(View.GONE, a.findViewById(R.id.llBookReadTop).getVisibility());
    // at the chapter's end the next chapter opens, and the one after it is loaded ahead
    touch(w, 300, 75, 300, 75);
    texts = page(a);
    assertEquals("第2章 老周的规矩", texts.get(0));
    assertEquals("1/2", texts.get(3));
    // Waiting for chapter 3 confirms that opening chapter 2 caused the following chapter to be
    // loaded ahead.
    waitCached(3);
    // A tap near the left edge on chapter 2's first page goes back to the last page of chapter 1.
    touch(w, 10, 75, 10, 75);
    assertEquals("2/2", page(a).get(3));
  }

  @Test
  public void flipStylesTurnBySwipeAndVolumeKeys() {
    // Flip style 1 gives OverlappedWidget; style 2, set further down, gives NoAimWidget.
    PreferenceHelper.getInstance().putIntValue("flipStyle", 1);
    ReadActivity a = open(1);
    waitChapter(a, 1);
    assertTrue(widget(a) instanceof OverlappedWidget);
    // Chapter 2 must be cached before swiping, or the swipe at the chapter's end would have
    // nothing to turn to.
    waitCached(2);
    // A right-to-left swipe from x 250 to x 60 turns forward, past the one-page chapter 1 into
    // chapter 2.
    touch(widget(a), 250, 200, 200, 200, 100, 200, 60, 200);
    assertEquals("第2章 老周的规矩", page(a).get(0));
    PreferenceHelper.getInstance().putIntValue("flipStyle", 2);
    a = open(1);
    waitChapter(a, 1);
    assertTrue(widget(a) instanceof NoAimWidget);
    // Volume down turns forward and volume up turns back; a full down-up pair is sent for each
    // key.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
    assertEquals("第2章 老周的规矩", page(a).get(0));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
    assertEquals("第1章 初到岛上", page(a).get(0));
  }

  @Test
  public void contentsJumpToAChapter() {
    ReadActivity a = open(1);
    waitChapter(a, 1);
    // With no flipStyle saved the default widget is PageWidget.
    assertTrue(widget(a) instanceof PageWidget);
    click(a, R.id.tvBookReadToc);
    // The contents list appears in a popup window and is taken from the application's latest
    // popup.
    ListView list = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
    // One row for each of the 55 chapters passed to toActivity.
    assertEquals(55, list.getAdapter().getCount());
    View row = list.getAdapter().getView(0, null, list);
    // Row 0 is chapter 1, the one being read, so it is drawn in the highlight colour.
    assertEquals(a.getResources().getColor(R.color.common_color_3688ff), ((TextView) row.findViewById(R.id.a_view_book_cate_list_title)).getCurrentTextColor());
    row = list.getAdapter().getView(10, null, list);
    // Row 10 is chapter 11, the first paid chapter, so it shows its price.
    assertEquals("10书币", ((TextView) row.findViewById(R.id.a_view_book_cate_list_price)).getText().toString());
    // Position 4 is chapter 5.
    list.performItemClick(null, 4, 4);
    waitChapter(a, 5);
    assertEquals("第5章 补给船", page(a).get(0));
    // the progress bar, dragged to the next chapter, opens it
    centreTap(a);
    click(a, R.id.tvProgress);
    frames(a);
    View bar = a.findViewById(R.id.seekBarProgress);
    // The thumb's half width is taken as 8dp and converted to pixels, so the touch lands the same
    // on any density.
    float thumb = 8 * a.getResources().getDisplayMetrics().density;
    // x lies 5.5/55, a tenth of the usable track, past the left padding and thumb margin; the test
    // expects that point to select chapter 6.
    float x = bar.getPaddingLeft() + thumb + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * thumb) * 5.5f / 55;
    touch(bar, x, 5, x, 5);
    waitChapter(a, 6);
  }

  @Test
  public void paidChapterRefusedAsksToLogInOrRecharge() {
    // logged out: the server's 403/90002 brings the one-button dialog that leads to login
    ReadActivity a = open(11);
    // Waits for the one-button dialog in particular (the one with tvBtn), not just any dialog.
    AppTestSupport.waitFor("login dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvBtn) != null);
    ShadowDialog.getLatestDialog().findViewById(R.id.tvBtn).performClick();
    Intent login = shadowOf(a).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    // The "_recharge_" flag on the login intent is expected to be true.
    assertTrue(login.getBooleanExtra("_recharge_", false));
    // The reader closes when it sends the user to log in.
    assertTrue(a.isFinishing());
    // no coins: the progress panel's plus button asks for chapter 11; the server's 402/90001 brings the recharge panel
    AppTestSupport.loginAs("13900030001");
    // Marks today as checked in, so no reward is paid and the balance stays at 0.
    signedToday();
    a = open(10);
    waitChapter(a, 10);
    centreTap(a);
    click(a, R.id.tvProgress);
    // From chapter 10, plus asks for chapter 11, the first paid one.
    click(a, R.id.ivProgressPlus);
    View panel = a.findViewById(R.id.rlReadReCharge);
    AppTestSupport.waitFor("recharge panel", () -> panel.getVisibility() == View.VISIBLE);
    assertEquals("当前书币：0书币", ((TextView) a.findViewById(R.id.tvReadReChargeMoney)).getText().toString());
    // The refusal leaves the reader on chapter 10.
    assertEquals(10, (int) field(widget(a), "mChapter"));
    click(a, R.id.tvReadReChargeBtn);
    Intent main = shadowOf(a).getNextStartedActivity();
    assertEquals(MainPage.class.getName(), main.getComponent().getClassName());
    assertTrue(main.getBooleanExtra("_recharge_", false));
    RechargeFromModel book = (RechargeFromModel) main.getSerializableExtra("_recharge_book_");
    // The recharge request names book 1, article 1011 and chapter 11, the chapter that was
    // refused.
    assertEquals("1 1011 11", book.bookId + " " + book.id + " " + book.chapter_idx);
  }

  @Test
  public void paidChapterIsPaidOnceWithTheCheckInCoins() {
    AppTestSupport.loginAs("13900030002");
    // Clearing the date makes this opening perform the check-in, which pays the 20 coins used
    // below.
    PreferenceHelper.getInstance().remove("sign");
    ReadActivity a = open(10);
    waitChapter(a, 10);
    // Polls the server until the check-in reward has arrived before buying anything.
    AppTestSupport.waitFor("check-in", () -> "20".equals(server("/balance")));
    centreTap(a);
    click(a, R.id.tvProgress);
    click(a, R.id.ivProgressPlus);
    waitChapter(a, 11);
    List<String> texts = page(a);
    assertEquals("第11章 潮汐表", texts.get(0));
    assertTrue(texts.get(1).startsWith("\u3000\u3000我开始自己画潮汐表。"));
    // Chapter 11 cost 10 of the 20 coins.
    assertEquals("10", server("/balance"));
    // back and forth again reads the kept chapter: no second charge
    touch(widget(a), 10, 235, 10, 235);
    assertEquals("第10章 一个人", page(a).get(0));
    touch(widget(a), 300, 235, 300, 235);
    assertEquals("第11章 潮汐表", page(a).get(0));
    assertEquals("10", server("/balance"));
    // chapter 13 takes the last 10 coins; the minus button then asks for chapter 12, which they can't pay
    a = open(13);
    waitChapter(a, 13);
    assertEquals("0", server("/balance"));
    centreTap(a);
    click(a, R.id.tvProgress);
    // From chapter 13, minus asks for chapter 12, which is not yet paid for and now cannot be
    // afforded.
    click(a, R.id.ivProgressMinus);
    View panel = a.findViewById(R.id.rlReadReCharge);
    AppTestSupport.waitFor("recharge panel", () -> panel.getVisibility() == View.VISIBLE);
    click(a, R.id.tvReadReChargeBtn);
    // The recharge request carries article 1012, the chapter 12 that was refused.
    assertEquals("1012", ((RechargeFromModel) shadowOf(a).getNextStartedActivity().getSerializableExtra("_recharge_book_")).id);
  }

  @Test
  public void bookmarkAddsTheCurrentChapter() {
    ReadActivity a = open(3);
    waitChapter(a, 3);
    // Logged out, the bookmark button sends the user to login and adds nothing.
    click(a, R.id.ivMark);
    assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    AppTestSupport.loginAs("13900030003");
    signedToday();
    a = open(3);
    waitChapter(a, 3);
    click(a, R.id.ivMark);
    AppTestSupport.waitFor("bookmark toast", () -> "添加书签成功".equals(ShadowToast.getTextOfLatestToast()));
    // The server's marks for book 1 include article 1003, chapter 3 where the mark was made.
    assertTrue(server("/novels/1/marks").contains("\"article_id\":\"1003\""));
  }

  @Test
  public void checkInCreditsItsRewardOnceADay() {
    AppTestSupport.loginAs("13900030004");
    PreferenceHelper.getInstance().remove("sign");
    open(1);
    // The first opening of the day checks in and shows the reward toast.
    AppTestSupport.waitFor("check-in toast", () -> "签到成功，赠送20书币，请明日继续签到哦~".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("20", server("/balance"));
    // The device stores today's date, and that date is what stops a second check-in.
    assertEquals(TimeUtil.getDateToString(System.currentTimeMillis()), PreferenceHelper.getInstance().getString("sign", ""));
    // the same day a second opening sends none
    int toasts = ShadowToast.shownToastCount();
    waitChapter(open(1), 1);
    // Waits 1.5 s of real time, so that a late check-in toast would have had time to show.
    long until = System.currentTimeMillis() + 1500;
    AppTestSupport.waitFor("a while", () -> System.currentTimeMillis() > until);
    assertEquals(toasts, ShadowToast.shownToastCount());
    // a date lost on the device: the server refuses a second reward and the date stays unset
    PreferenceHelper.getInstance().remove("sign");
    open(1);
    AppTestSupport.waitFor("refusal", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("20", server("/balance"));
    assertEquals("0", PreferenceHelper.getInstance().getString("sign", "0"));
  }

  @Test
  public void panelsSetBrightnessAndNight() {
    ReadActivity a = open(1);
    waitChapter(a, 1);
    centreTap(a);
    click(a, R.id.tvLightness);
    frames(a);
    // each minus step goes on from the last one
    click(a, R.id.ivBrightnessMinus);
    click(a, R.id.ivBrightnessMinus);
    assertEquals(126 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
    View bar = a.findViewById(R.id.seekBarLightness);
    // Dragging across the full width of the bar sets the maximum: 255 is saved and the window
    // brightness becomes 1.0.
    touch(bar, 1, 5, bar.getWidth() - 1, 5);
    assertEquals(255, PreferenceHelper.getInstance().getIntWithDefault("brightness", 0));
    assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0.001f);
    // plus stops at the brightest
    click(a, R.id.ivBrightnessPlus);
    // Plus at 255 leaves the brightness at 1.0.
    assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0.001f);
    // the last cell of the Aa panel's grid is night
    click(a, R.id.tvBookReadSetting);
    GridView grid = (GridView) a.findViewById(R.id.gvTheme);
    // Choosing the last theme cell turns night mode on and switches the widget's text colour.
    grid.performItemClick(null, grid.getCount() - 1, 0);
    assertTrue(PreferenceHelper.getInstance().getBoolean("isNight", false));
    assertEquals(a.getResources().getColor(R.color.chapter_content_night), (int) field(widget(a), "mTextColor"));
    // Choosing cell 1 turns night mode off and restores the day text colour.
    grid.performItemClick(null, 1, 1);
    assertFalse(PreferenceHelper.getInstance().getBoolean("isNight", true));
    assertEquals(a.getResources().getColor(R.color.chapter_content_day), (int) field(widget(a), "mTextColor"));
  }
}
