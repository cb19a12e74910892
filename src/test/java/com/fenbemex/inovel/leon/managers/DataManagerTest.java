/*
 * Fetches the products and a catalog page through the DataManager taken from the application's
 * component, which reaches the local server. It then checks that the Gson-parsed models carry the
 * server's values, including strings such as price and flags such as is_default.
 */
package com.fenbemex.inovel.leon.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.ZzyApplication;
import com.fenbemex.inovel.leon.models.RechargeModel;
import com.fenbemex.inovel.module.home.model.CateModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Retrofit side: DataManager's requests through ApiInterface, parsed by the app's Gson. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

  @Test
  public void requestsComeBackParsed() {
    AppTestSupport.server();
    DataManager data = ((ZzyApplication) RuntimeEnvironment.getApplication()).getApplicationComponent().getDataManager();
    // blockingFirst waits for the first emitted model, so the test needs no looper idling.
    RechargeModel products = data.getProducts().blockingFirst();
    assertEquals(4, products.data.size());
    assertEquals("600", products.data.get(0).price);
    assertTrue(products.data.get(0).is_default);
    // Called with book 1, 50 and 20, the server answers five entries, the first with id 1051 and
    // idx 51.
    CateModel catalog = data.getCateModel("1", 50, 20).blockingFirst();
    assertEquals(5, catalog.data.size());
    assertEquals("1051", catalog.data.get(0).id);
    assertEquals("51", catalog.data.get(0).idx);
    assertEquals("10", catalog.data.get(0).welth);
  }
}
