/*
 * Checks the activity popup on MainPage. Once the server's current activity arrives, the AdPop
 * dialog fragment is shown. Its close button removes it, and its poster swaps it for an
 * ActivityRechargeFragment in the root container that carries the same activity model.
 */
package com.fenbemex.inovel.leon.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.MainPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdPopFragmentTest {

  @Test
  public void serverActivityPopsUpAndItsPosterOpensTheActivityRecharge() {
    AppTestSupport.server();
    ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
    FragmentManager manager = controller.get().getSupportFragmentManager();
    // The activity is fetched in the background, so the fragment appears only after the answer;
    // the test polls for its tag.
    AppTestSupport.waitFor("the popup", () -> manager.findFragmentByTag("AdPop") != null);
    AdPopFragment pop = (AdPopFragment) manager.findFragmentByTag("AdPop");
    // the server's current activity (seed: product 5, poster.png)
    assertEquals("5", pop.mDataModel.pid);
    assertTrue(pop.mDataModel.poster.endsWith("/static/poster.png"));
    assertTrue(pop.getDialog().isShowing());
    pop.getView().findViewById(R.id.close).performClick();
    // The removal is posted to the main looper, so the looper is idled before the fragment is
    // looked up again.
    shadowOf(getMainLooper()).idle();
    assertNull(manager.findFragmentByTag("AdPop"));

    // The popup is shown again with the same model, so the poster path is tested on a fresh popup.
    AdPopFragment.show(manager, pop.mDataModel);
    shadowOf(getMainLooper()).idle();
    ((AdPopFragment) manager.findFragmentByTag("AdPop")).mPosterView.performClick();
    shadowOf(getMainLooper()).idle();
    assertNull(manager.findFragmentByTag("AdPop"));
    Fragment recharge = manager.findFragmentById(R.id.root);
    assertTrue(recharge instanceof ActivityRechargeFragment);
    // The recharge page gets the popup's model as a Serializable argument under ACTIVITY_KEY.
    assertEquals(pop.mDataModel, recharge.getArguments().getSerializable(ActivityRechargeFragment.ACTIVITY_KEY));
    controller.pause().stop().destroy();
  }
}
