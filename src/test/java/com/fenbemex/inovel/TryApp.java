/*
 * Runs the whole app once under Robolectric, with no assertions. It starts the local server
 * through AppTestSupport, launches the activity the manifest names as launcher, advances the main
 * looper past the splash's delay and builds the activity the splash started. After letting that
 * screen settle, it walks the view tree to print every visible text and draws the root view into a
 * PNG. main runs the same method through JUnitCore so it can be started as a plain program.
 */
package com.fenbemex.inovel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (not a test: mvn test does not run it). Starts the replacement server, points the app at it,
 * launches the manifest's launcher under Robolectric, lets the splash pass, then prints the screen's texts and writes
 * target/screenshots/try-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class TryApp {

  @Test
  public void run() throws Exception {
    System.out.println("replacement server at " + AppTestSupport.server().url());
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Activity splash = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    // Three seconds of looper time let the splash's delayed start fire before its started intent
    // is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Intent next = shadowOf(splash).getNextStartedActivity();
    Activity main = Robolectric.buildActivity(
        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    // Twenty rounds of 100 ms looper time plus a 50 ms real sleep give about 2 s of simulated time
    // and 1 s of real time for answers from worker threads to post back and be handled.
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(50);
    }
    View root = main.getWindow().getDecorView().getRootView();
    System.out.println("screen of " + main.getClass().getSimpleName() + ":");
    printTexts(root);
    // The bitmap takes the root view's laid-out size, which follows the screen set by the @Config
    // qualifiers.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File("target/screenshots/try-app.png");
    out.getParentFile().mkdirs();
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("screenshot written to " + out.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // An invisible or gone view is skipped together with its whole subtree, so only texts a user
    // could see are printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  public static void main(String[] args) {
    // The exit status is 0 only when the run succeeded, and 1 otherwise.
    System.exit(JUnitCore.runClasses(TryApp.class).wasSuccessful() ? 0 : 1);
  }
}
