/*
 * Binds ActivityRechargeFragment's title, countdown, title bar and poster views from the inflated
 * layout. It routes btn_buy clicks to onClickButtonBuy through a debouncing listener. unbind
 * clears those fields and the listener and may run only once.
 */
package com.fenbemex.inovel.leon.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PTitleBarView;

public class ActivityRechargeFragment_ViewBinding implements Unbinder {
  private ActivityRechargeFragment target;

  private View view2131624333;

  @UiThread
  public ActivityRechargeFragment_ViewBinding(final ActivityRechargeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'mTitle'", TextView.class);
    target.mRemainingTimeView = Utils.findRequiredViewAsType(source, R.id.remaining_time, "field 'mRemainingTimeView'", TextView.class);
    target.mPTitleBarView = Utils.findRequiredViewAsType(source, R.id.activity_recharge_title_bar, "field 'mPTitleBarView'", PTitleBarView.class);
    target.mPosterView = Utils.findRequiredViewAsType(source, R.id.poster, "field 'mPosterView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onClickButtonBuy'");
    // Kept so unbind can remove the click listener from the same view.
    view2131624333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonBuy(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRechargeFragment target = this.target;
    // target also marks the binding as live; a second unbind throws because the first cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRemainingTimeView = null;
    target.mPTitleBarView = null;
    target.mPosterView = null;

    view2131624333.setOnClickListener(null);
    view2131624333 = null;
  }
}
