/*
 * Checks that the SharedPreferences from AppModule are an ObscuredSharedPreferences whose entries
 * survive a second provider call, as on a later start. It also checks that they are stored in the
 * preferences file named after the package, with neither names nor values readable there.
 * AppTestSupport.server() is called only for the host key store it installs.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.fenbemex.inovel.AppTestSupport;
import in.co.selnovo.secure.core.ObscuredSharedPreferences;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppModuleTest {

  @Test
  public void preferencesRoundTripEncryptedUnderTheKeptKey() {
    AppTestSupport.server(); // the host's key store
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = new AppModule(app).providePreferences(app);
    assertTrue(prefs instanceof ObscuredSharedPreferences);
    assertTrue(prefs.edit().putString("token", "t-123").putInt("welth", 20).putBoolean("isNight", true).commit());

    // a later start reads them back with the key kept on the device
    SharedPreferences again = new AppModule(app).providePreferences(app);
    assertEquals("t-123", again.getString("token", null));
    assertEquals(20, again.getInt("welth", 0));
    assertTrue(again.getBoolean("isNight", false));
    assertEquals("none", again.getString("absent", "none"));
    assertTrue(again.contains("token"));
    again.edit().remove("welth").commit();
    // A removal made through the second instance is visible through the first one.
    assertFalse(prefs.contains("welth"));

    // on disk neither a name nor a value is in the clear
    Map<String, ?> stored = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getAll();
    // After welth is removed, two entries remain on disk, token and isNight, under names that are
    // not in the clear.
    assertEquals(2, stored.size());
    assertFalse(stored.containsKey("token") || stored.containsValue("t-123") || stored.containsValue("true"));
  }
}
