/*
 * Checks PreferenceHelper, the app's singleton preference store, under Robolectric with a plain
 * Application. Ints and objects written through it read back, and a missing object reads as null.
 * The second test clears the helper's preferences and editor fields by reflection before an
 * accessor runs, so getObject and putObject must load the preferences themselves from the context
 * given to setContext rather than from init.
 */
package com.ap.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceHelperTest {

  @Test
  public void valuesAndObjectsRoundTrip() {
    PreferenceHelper prefs = PreferenceHelper.getInstance();
    prefs.init(RuntimeEnvironment.getApplication());
    prefs.putInt(PreferenceHelper.DAY_NIGHT_KEY, PreferenceHelper.MODE_NIGHT);
    assertEquals(PreferenceHelper.MODE_NIGHT, prefs.getInt(PreferenceHelper.DAY_NIGHT_KEY));
    prefs.putObject("list", new ArrayList<>(Arrays.asList("a", "b")));
    assertEquals(Arrays.asList("a", "b"), prefs.getObject("list", ArrayList.class));
    // No value was ever put under this key, so getObject is expected to answer null.
    assertNull(prefs.getObject("absent", ArrayList.class));
    // the first read of a missing key stores its default, which later reads keep
    assertFalse(prefs.getBoolean("isNight", false));
    // The false stored by the read above wins over this call's default of true.
    assertFalse(prefs.getBoolean("isNight", true));
  }

  /** As before any accessor ran: nothing loaded. */
  private static void notLoaded(PreferenceHelper prefs) {
    ReflectionHelpers.setField(prefs, "preferences", null);
    ReflectionHelpers.setField(prefs, "editor", null);
  }

  @Test
  public void objectsLoadThePreferencesOnFirstUse() {
    PreferenceHelper prefs = PreferenceHelper.getInstance();
    PreferenceHelper.setContext(RuntimeEnvironment.getApplication());
    notLoaded(prefs);
    assertNull(prefs.getObject("absent", ArrayList.class));
    // Cleared again so that putObject, and not the earlier getObject, has to do the loading this
    // time.
    notLoaded(prefs);
    prefs.putObject("list", new ArrayList<>(Arrays.asList("c")));
    assertEquals(Arrays.asList("c"), prefs.getObject("list", ArrayList.class));
  }
}
