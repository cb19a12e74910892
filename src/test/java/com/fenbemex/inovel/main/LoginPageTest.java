/*
 * Tests LoginPage's two login forms, held in a ViewPager, against the test server. The SMS form
 * refuses a wrong code, and its switch moves to the password form. The password form refuses a
 * wrong password, then logs in the seeded user. Each tap is preceded by a wait on the real clock
 * past the app's 500 ms double-tap guard.
 */
package com.fenbemex.inovel.main;

import static com.fenbemex.inovel.AppTestSupport.smsCode;
import static com.fenbemex.inovel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.main.fragment.LoginForPwd;
import com.fenbemex.inovel.main.fragment.LoginForSms;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.util.CountDownTimer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

  private static View page(LoginPage page, Class<?> type) {
    // Looks through the page's fragments for the one of that type and returns its view; a missing
    // form fails with the type's name.
    for (Fragment f : page.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return f.getView();
      }
    }
    throw new AssertionError(type.getSimpleName());
  }

  private static void afterDoubleTapWindow() {
    // Waits 600 ms on the real clock, past the 500 ms window in which further taps are dropped.
    long later = System.currentTimeMillis() + 600;
    waitFor("the double-tap window", () -> System.currentTimeMillis() > later);
  }

  @Test
  public void smsPageRefusesAWrongCodeAndPasswordPageLogsIn() {
    AppTestSupport.server();
    CountDownTimer.sLoginCountDownTimer = null; // a static the app starts without
    LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
    // the page under a title bar gets a white status bar
    assertEquals(Color.WHITE, page.getWindow().getStatusBarColor());
    View sms = page(page, LoginForSms.class);
    ((EditText) sms.findViewById(R.id.c_view_input_phone_edit)).setText("13900040020");
    sms.findViewById(R.id.c_view_input_code_btn).performClick();
    waitFor("code sent", () -> page.getString(R.string.tip_p_login_get_code_success).equals(ShadowToast.getTextOfLatestToast()));
    // The get-code button stays disabled while its countdown runs.
    assertFalse(sms.findViewById(R.id.c_view_input_code_btn).isEnabled());
    // The sent code is read so that a different one can be typed; the server's refusal text comes
    // back as a toast.
    String code = smsCode("13900040020");
    ((EditText) sms.findViewById(R.id.c_view_input_code_edit)).setText(code.equals("000000") ? "111111" : "000000");
    sms.findViewById(R.id.fragment_login_sms_submit).performClick();
    waitFor("refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

    afterDoubleTapWindow();
    ViewPager pager = (ViewPager) page.findViewById(R.id.activity_login_viewpager);
    sms.findViewById(R.id.fragment_login_sms_turn).performClick();
    // The switch moves the pager to page 1, the password form.
    assertEquals(1, pager.getCurrentItem());
    View pwd = page(page, LoginForPwd.class);
    View submit = pwd.findViewById(R.id.fragment_login_pwd_submit);
    ((EditText) pwd.findViewById(R.id.c_view_input_phone_edit)).setText("13800000000");
    // With only a phone typed, submit stays disabled until a password is entered.
    assertFalse(submit.isEnabled());
    EditText password = pwd.findViewById(R.id.c_view_input_pwd_edit);
    // A wrong password for the seeded 13800000000 is refused and leaves the page open and logged
    // out; novel123 then logs in.
    password.setText("novel12");
    afterDoubleTapWindow();
    submit.performClick();
    waitFor("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(page.isFinishing());
    assertFalse(LoginModelHelper.login());
    password.setText("novel123");
    afterDoubleTapWindow();
    submit.performClick();
    waitFor("login", page::isFinishing);
    assertEquals(page.getString(R.string.tip_p_login_success), ShadowToast.getTextOfLatestToast());
    assertEquals("13800000000", DBEngine.getInstance().getPersonInfo().getPhone());
    assertTrue(LoginModelHelper.login());
  }
}
