package com.fenbemex.inovel.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.ap.widget.handmark.PullToRefreshListView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.mine.AppFlow;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test steps for the home, store and free tabs: start the app, find, read and tap views. */
public final class UiSteps {
  private UiSteps() {}

  /** Starts the app from its launcher and selects a tab of MainPage (0 home, 1 store, 2 free). */
  public static MainPage startMain(int tab) {
    return AppFlow.start(tab);
  }

  public static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
    return fragment(activity.getSupportFragmentManager(), type);
  }

  /** The fragment of that type an activity's or a fragment's child manager holds. */
  public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
    for (Fragment f : manager.getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    return null;
  }

  /** The texts of the shown text views under v, in layout order. */
  public static List<String> texts(View v) {
    return texts(v, "");
  }

  /** The same, only of views whose id name matches idLike (% for any text, else a prefix). */
  public static List<String> texts(View v, String idLike) {
    List<String> out = new ArrayList<>();
    if (v.getVisibility() != View.VISIBLE) return out;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0
        && (idLike.isEmpty() || v.getId() > 0 && v.getResources().getResourceEntryName(v.getId()).matches(idLike.replace("%", ".*") + ".*"))) {
      out.add(((TextView) v).getText().toString());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), idLike));
    }
    return out;
  }

  /** The titles of the books a list holds (row 0 is the list's header). */
  public static List<String> titles(PullToRefreshListView view) {
    ListAdapter a = view.getRefreshableView().getAdapter();
    List<String> out = new ArrayList<>();
    for (int i = 1; a != null && i < a.getCount(); i++) out.add(((BookInfoModel) a.getItem(i)).title);
    return out;
  }

  /** A tap after the app's 500 ms double-tap guard (it reads the real clock). */
  public static void tap(View v) {
    AppFlow.tap(v);
  }

  /** Scrolls the list to its end (or start) and drags it up (or down) past the footer (or header). */
  public static void pull(PullToRefreshListView view, boolean up) {
    ListView lv = view.getRefreshableView();
    int h = view.getHeight();
    for (int i = 0; i < 100 && lv.canScrollList(up ? 1 : -1); i++) lv.scrollListBy(up ? h : -h);
    drag(view, up ? h - 10 : 10, up ? 10 : h - 10);
  }

  /** A finger put down at y0 and lifted at y1, moving in two steps. */
  public static void drag(View view, float y0, float y1) {
    float[] ys = {y0, (y0 * 3 + y1) / 4, y1, y1};
    int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < 4; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
  }
}
