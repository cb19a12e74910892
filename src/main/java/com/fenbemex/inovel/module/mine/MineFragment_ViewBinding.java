/*
 * Binds a MineFragment to its inflated layout. The constructor fills the fragment's view fields by
 * id and attaches listeners that forward to the fragment's onCheckedChanged, onClick and
 * onLongClick. Each view with a listener is also kept in a field here, so unbind can detach it
 * later. unbind clears the fragment's fields and those listeners, and it works once per binding.
 */
package com.fenbemex.inovel.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ap.widget.handmark.PullToRefreshScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbemex.inovel.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor.
   */
  private View view2131624379;

  private View view2131624371;

  private View view2131624381;

  private View view2131624383;

  private View view2131624384;

  private View view2131624385;

  private View view2131624386;

  private View view2131624388;

  /**
   * Every lookup is required: a missing id or wrong view type throws at bind time, and the message
   * names the quoted field or method.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.activity_mine_scroll_view, "field 'mScrollView'", PullToRefreshScrollView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.p_mine_top_user_icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.p_mine_top_user_title, "field 'mTitle'", TextView.class);
    target.mId = Utils.findRequiredViewAsType(source, R.id.p_mine_top_user_id, "field 'mId'", TextView.class);
    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.p_mine_top_user_prompt, "field 'mPrompt'", TextView.class);
    target.mVipDate = Utils.findRequiredViewAsType(source, R.id.p_mine_bottom_vip_date, "field 'mVipDate'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.p_mine_bottom_version, "field 'mVersion'", TextView.class);
    // The switch is found once as a plain View, cast to Switch for the field, and used as a
    // CompoundButton for the checked listener. Its checked changes are forwarded without
    // debouncing.
    view = Utils.findRequiredView(source, R.id.switch_day_night, "field 'mDayNightSwitch' and method 'onCheckedChanged'");
    target.mDayNightSwitch = Utils.castView(view, R.id.switch_day_night, "field 'mDayNightSwitch'", Switch.class);
    view2131624379 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.p_mine_top_login, "method 'onClick'");
    view2131624371 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks on every debounced listener until a
    // runnable posted to the clicked view runs. Quick taps across these rows therefore reach
    // onClick once, before the fragment's own isFastDoubleClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The VIP row routes to the same onClick as the other rows; the fragment tells the views apart
    // by v.getId().
    view = Utils.findRequiredView(source, R.id.p_mine_bottom_vip, "method 'onClick'");
    view2131624381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.p_mine_bottom_read_history, "method 'onClick'");
    view2131624383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.p_mine_bottom_wallet, "method 'onClick'");
    view2131624384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.p_mine_bottom_my_mark, "method 'onClick'");
    view2131624385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The about row has both a debounced click listener and a long-click listener. The long-click
    // returns the fragment's result, and a consumed long press does not also fire the click.
    view = Utils.findRequiredView(source, R.id.p_mine_bottom_about, "method 'onClick' and method 'onLongClick'");
    view2131624386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_mine_bottom_quit, "method 'onClick'");
    view2131624388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * A second call throws, because the first call nulls target. The local copy lets the fragment's
   * fields be cleared after that.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mId = null;
    target.mPrompt = null;
    target.mVipDate = null;
    target.mVersion = null;
    target.mDayNightSwitch = null;

    ((CompoundButton) view2131624379).setOnCheckedChangeListener(null);
    view2131624379 = null;
    view2131624371.setOnClickListener(null);
    view2131624371 = null;
    view2131624381.setOnClickListener(null);
    view2131624381 = null;
    view2131624383.setOnClickListener(null);
    view2131624383 = null;
    view2131624384.setOnClickListener(null);
    view2131624384 = null;
    view2131624385.setOnClickListener(null);
    view2131624385 = null;
    view2131624386.setOnClickListener(null);
    view2131624386.setOnLongClickListener(null);
    view2131624386 = null;
    view2131624388.setOnClickListener(null);
    view2131624388 = null;
  }
}
