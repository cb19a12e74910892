/*
 * Connects LoginActivity's views to its fields and click methods. The constructor looks up the
 * phone field, code field, login button and title bar by id, and attaches
 * DebouncingOnClickListener instances that call onClick, onQQLogin, onWXLogin and onWBLogin. Every
 * lookup is required, so a missing or mistyped view fails at binding time rather than later. The
 * one-argument constructor searches the window's decor view. unbind clears the fields and
 * listeners, and throws IllegalStateException if called again.
 */
package com.fenbemex.inovel.leon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.main.view.CodeEditView;
import com.fenbemex.inovel.main.view.PhoneEditView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The four clickable views are kept so that unbind can detach their listeners later.
   */
  private View view2131624362;

  private View view2131624365;

  private View view2131624366;

  private View view2131624367;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEditView = Utils.findRequiredViewAsType(source, R.id.fragment_login_sms_phone, "field 'mPhoneEditView'", PhoneEditView.class);
    target.mCodeEditView = Utils.findRequiredViewAsType(source, R.id.fragment_login_sms_code, "field 'mCodeEditView'", CodeEditView.class);
    // The submit view is fetched once and serves both the mLogin field and the onClick listener.
    view = Utils.findRequiredView(source, R.id.fragment_login_sms_submit, "field 'mLogin' and method 'onClick'");
    target.mLogin = Utils.castView(view, R.id.fragment_login_sms_submit, "field 'mLogin'", Button.class);
    view2131624362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", PTitleBarView.class);
    view = Utils.findRequiredView(source, R.id.qq_login, "method 'onQQLogin'");
    view2131624365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_login, "method 'onWXLogin'");
    view2131624366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWXLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.wb_login, "method 'onWBLogin'");
    view2131624367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWBLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above.
    this.target = null;

    target.mPhoneEditView = null;
    target.mCodeEditView = null;
    target.mLogin = null;
    target.mTitleBar = null;

    view2131624362.setOnClickListener(null);
    view2131624362 = null;
    view2131624365.setOnClickListener(null);
    view2131624365 = null;
    view2131624366.setOnClickListener(null);
    view2131624366 = null;
    view2131624367.setOnClickListener(null);
    view2131624367 = null;
  }
}
