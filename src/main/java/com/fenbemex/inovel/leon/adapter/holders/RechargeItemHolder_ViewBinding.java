/*
 * ButterKnife binding for RechargeItemHolder: the two-argument constructor finds welth,
 * reward_welth, price and recharge_item in source and stores them in the holder's four fields,
 * failing if any view is absent or has another type; the one-argument form searches the holder
 * itself. unbind nulls all four fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.fenbemex.inovel.leon.adapter.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbemex.inovel.R;

public class RechargeItemHolder_ViewBinding implements Unbinder {
  private RechargeItemHolder target;

  @UiThread
  public RechargeItemHolder_ViewBinding(RechargeItemHolder target) {
    this(target, target);
  }

  @UiThread
  public RechargeItemHolder_ViewBinding(RechargeItemHolder target, View source) {
    this.target = target;

    target.mWelth = Utils.findRequiredViewAsType(source, R.id.welth, "field 'mWelth'", TextView.class);
    target.mRewardWelth = Utils.findRequiredViewAsType(source, R.id.reward_welth, "field 'mRewardWelth'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mRechargeItem = Utils.findRequiredViewAsType(source, R.id.recharge_item, "field 'mRechargeItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWelth = null;
    target.mRewardWelth = null;
    target.mPrice = null;
    target.mRechargeItem = null;
  }
}
