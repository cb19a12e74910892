/*
 * Checks the activities list against the server: it fetches the first twenty activities over HTTP,
 * opens the page, and waits until the list holds one row more than the server returned. It then
 * taps a row and expects the launched H5 page to carry that activity's title, with its avatar
 * field as the url.
 */
package com.fenbemex.inovel.module.mine.page;

import static com.fenbemex.inovel.module.mine.AppFlow.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ap.widget.handmark.PullToRefreshListView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.H5Page;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewActivityPageTest {
  @After
  public void tearDown() {
    // Runs after each test so that the pages opened through the shared flow helpers do not carry
    // over into the next test.
    close();
  }

  @Test
  public void activitiesAreListedAndARowOpensItsPage() {
    JSONArray activities = JSON.parseObject(http("GET", "/activities?start=0&limit=20", null, null)).getJSONArray("data");
    JSONObject second = activities.getJSONObject(1);
    NewActivityPage page = open(NewActivityPage.class, null);
    ListView list = ((PullToRefreshListView) page.findViewById(R.id.activity_mine_new_activity_list)).getRefreshableView();
    // The list holds one extra row ahead of the activities, so position 0 is not an activity.
    AppTestSupport.waitFor("activities", () -> list.getCount() == 1 + activities.size());
    // Because of the extra row at position 0, position 2 is the second activity (index 1 in the
    // server array).
    tapRow(list, 2);
    Intent h5 = nextIntent(H5Page.class);
    // The url extra is compared with the activity's "avatar" field, not with a link field.
    assertEquals(second.getString("title") + " " + second.getString("avatar"),
        h5.getStringExtra(H5Page.Params.title) + " " + h5.getStringExtra(H5Page.Params.url));
  }
}
