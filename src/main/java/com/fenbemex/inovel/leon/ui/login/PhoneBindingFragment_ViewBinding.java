/*
 * Connects the views of the inflated layout to the fragment's fields by resource id, and routes
 * clicks on the submit button to the fragment's onClick. unbind reverses this by nulling every
 * bound field and removing the click listener, so the fragment holds no view references
 * afterwards.
 */
package com.fenbemex.inovel.leon.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.main.view.CodeEditView;
import com.fenbemex.inovel.main.view.PhoneEditView;

public class PhoneBindingFragment_ViewBinding implements Unbinder {
  private PhoneBindingFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View loginSubmitView;

  @UiThread
  public PhoneBindingFragment_ViewBinding(final PhoneBindingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", PTitleBarView.class);
    target.mPhoneEditView = Utils.findRequiredViewAsType(source, R.id.fragment_login_sms_phone, "field 'mPhoneEditView'", PhoneEditView.class);
    target.mCodeEditView = Utils.findRequiredViewAsType(source, R.id.fragment_login_sms_code, "field 'mCodeEditView'", CodeEditView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_login_sms_submit, "field 'mLogin' and method 'onClick'");
    target.mLogin = Utils.castView(view, R.id.fragment_login_sms_submit, "field 'mLogin'", Button.class);
    loginSubmitView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one before calling
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.p_binding_user_icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.p_login_user_name, "field 'mUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindingFragment target = this.target;
    // A second unbind throws IllegalStateException, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPhoneEditView = null;
    target.mCodeEditView = null;
    target.mLogin = null;
    target.mIcon = null;
    target.mUserName = null;

    loginSubmitView.setOnClickListener(null);
    loginSubmitView = null;
  }
}
