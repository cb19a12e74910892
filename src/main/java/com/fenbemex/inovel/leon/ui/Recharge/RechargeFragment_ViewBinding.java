/*
 * Binds the fragment's title bar and loading view from its inflated layout, after the parent
 * binding handles the base class's views. unbind clears both fields and the target, and a second
 * unbind throws IllegalStateException.
 */
package com.fenbemex.inovel.leon.ui.Recharge;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PLoadingView;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.leon.base.BasePullRecyclerFragment_ViewBinding;

public class RechargeFragment_ViewBinding extends BasePullRecyclerFragment_ViewBinding {
  private RechargeFragment target;

  @UiThread
  public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type; the
    // description string names the field in that error.
    target.mPTitleBarView = Utils.findRequiredViewAsType(source, R.id.recharge_title_bar, "field 'mPTitleBarView'", PTitleBarView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.base_loading, "field 'mLoadingView'", PLoadingView.class);
  }

  @Override
  public void unbind() {
    RechargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeat call stops at the check above.
    this.target = null;

    target.mPTitleBarView = null;
    target.mLoadingView = null;

    super.unbind();
  }
}
