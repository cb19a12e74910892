/*
 * Checks how the app starts: ZzyApplication's setup, the manifest's launcher, and the splash
 * delay. Each of the two Launcher classes is built with the launch intent. Each must start
 * MainPage no sooner than about two seconds after creation, ask for a fade-in, and finish itself.
 * Two more splashes cover the exits: Back during the delay cancels the start, and a splash that is
 * not its task's root finishes without starting anything.
 */
package com.fenbemex.inovel.leon.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatDelegate;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.umeng.handler.CustomNotificationHandler;
import com.fenbemex.inovel.main.MainPage;
import com.umeng.message.PushAgent;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

  @Test
  public void splashOpensMainPageAfterTwoSeconds() {
    AppTestSupport.server();
    Application app = RuntimeEnvironment.getApplication();
    // ZzyApplication.onCreate ran to its end: night mode from isNight, then the push click handler
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    assertTrue(PushAgent.getInstance(app).getNotificationClickHandler() instanceof CustomNotificationHandler);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(Launcher.class.getName(), launch.getComponent().getClassName());
    // Both splash classes are held to the same timing and result.
    for (Class<? extends Activity> splashClass : Arrays.asList(Launcher.class, com.fenbemex.inovel.main.Launcher.class)) {
      long created = SystemClock.uptimeMillis();
      Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
      // Advances the looper to 1990 ms after creation; if setup took 5 ms, idleFor gets 1985 ms,
      // so the start is still about 10 ms away.
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 1990 - SystemClock.uptimeMillis()));
      assertNull(shadowOf(splash).getNextStartedActivity());
      // Another 100 ms crosses the two-second mark, so MainPage has been started by now.
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
      assertEquals(MainPage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
      // The splash asks for R.anim.fade_in as its enter transition.
      assertEquals(R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
      assertTrue(splash.isFinishing());
    }
    // left with Back during the delay, the splash opens nothing
    Activity left = Robolectric.buildActivity(Launcher.class, launch).setup().get();
    // Back is pressed right after setup, within the delay.
    left.onBackPressed();
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertNull(shadowOf(left).getNextStartedActivity());
    // a splash started over a running task only finishes
    ActivityController<Launcher> again = Robolectric.buildActivity(Launcher.class, launch);
    // Set before setup, so the splash already counts as not being the task root when its creation
    // code runs.
    shadowOf(again.get()).setIsTaskRoot(false);
    again.setup();
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertTrue(again.get().isFinishing());
    assertNull(shadowOf(again.get()).getNextStartedActivity());
  }
}
