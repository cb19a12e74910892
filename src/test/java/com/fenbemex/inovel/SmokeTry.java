package com.fenbemex.inovel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fenbemex.inovel.leon.ui.Launcher;
import com.fenbemex.inovel.main.MainPage;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTry {
  @Test
  public void run() {
    AppTestSupport.server();
    Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Intent next = shadowOf(launcher).getNextStartedActivity();
    System.out.println("NEXT " + next);
    MainPage main = Robolectric.buildActivity(MainPage.class, next).setup().get();
    System.out.println("LOGIN " + AppTestSupport.loginAs("13900000001").getToken() + " " + com.fenbemex.inovel.main.model.LoginModelHelper.login());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    dump(main.getWindow().getDecorView(), "");
  }

  static void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
    System.out.println(indent + v.getClass().getSimpleName() + t);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
  }
}
