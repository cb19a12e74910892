/*
 * Binds AdPopFragment's poster image and wires its clicks. The poster runs onClickJoin and the
 * close view runs onClose, both through debouncing listeners. Both views are kept so unbind can
 * remove their listeners; unbind also clears mPosterView and fails if called twice.
 */
package com.fenbemex.inovel.leon.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbemex.inovel.R;

public class AdPopFragment_ViewBinding implements Unbinder {
  private AdPopFragment target;

  private View view2131624262;

  private View view2131624261;

  @UiThread
  public AdPopFragment_ViewBinding(final AdPopFragment target, View source) {
    this.target = target;

    View view;
    // The poster is both a field and a click target, so it is looked up once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.poster, "field 'mPosterView' and method 'onClickJoin'");
    target.mPosterView = Utils.castView(view, R.id.poster, "field 'mPosterView'", ImageView.class);
    view2131624261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickJoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    view2131624262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdPopFragment target = this.target;
    // target also marks the binding as live; a second unbind throws because the first cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPosterView = null;

    view2131624261.setOnClickListener(null);
    view2131624261 = null;
    view2131624262.setOnClickListener(null);
    view2131624262 = null;
  }
}
