/*
 * Robolectric test that lays out a ListView of three items to check that CommonAdapter rows show
 * their values through convert, and that getView reuses a given row and its ViewHolder.
 */
package com.ap.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

  private static String title(View row) {
    return ((TextView) row.findViewById(R.id.a_view_recharge_history_title)).getText().toString();
  }

  @Test
  public void rowsShowTheirItemsAndRecycledRowsKeepTheirHolder() {
    AppTestSupport.server();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CommonAdapter<String> adapter = new CommonAdapter<String>(activity, R.layout.a_view_recharge_history_layout) {
      @Override
      protected void convert(ViewHolder helper, String value) {
        helper.setText(R.id.a_view_recharge_history_title, value);
      }
    };
    ListView list = new ListView(activity);
    list.setAdapter(adapter);
    adapter.getData().addAll(Arrays.asList("100书币", "200书币", "300书币"));
    adapter.notifyDataSetChanged();
    // 320×470 px is tall enough for all three rows to be laid out as children.
    list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 320, 470);
    assertEquals(3, list.getChildCount());
    assertEquals("300书币", title(list.getChildAt(2)));
    assertEquals("200书币", adapter.getItem(1));

    // Row 0 is passed as the convertView for position 1. The same view must come back rebound to
    // item 1, with the same ViewHolder in its tag and that holder's cached child view.
    View row = list.getChildAt(0);
    ViewHolder holder = (ViewHolder) row.getTag();
    assertSame(row, adapter.getView(1, row, list));
    assertEquals("200书币", title(row));
    assertSame(holder, row.getTag());
    assertSame(holder.getView(R.id.a_view_recharge_history_title), row.findViewById(R.id.a_view_recharge_history_title));
  }
}
