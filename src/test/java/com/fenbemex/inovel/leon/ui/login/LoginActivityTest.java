/*
 * Exercises the phone login page and its third-party paths against the test server. It covers an
 * SMS code login started from MainPage's mine tab, WeChat, QQ and Weibo sign-ins that reach the
 * phone binding page, and binding a phone from PersonInfoPage. setUp starts the server before each
 * test and clears the shared login countdown. The helpers type into the page and wait on the real
 * clock past the app's 500 ms tap guard. They also fetch the code the server logged and find the
 * binding page and its title bar's skip text.
 */
package com.fenbemex.inovel.leon.ui.login;

import static com.fenbemex.inovel.AppTestSupport.smsCode;
import static com.fenbemex.inovel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.ap.base.util.PreferenceHelper;
import com.ap.widget.tabview.TabView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.util.CountDownTimer;
import com.fenbemex.inovel.module.mine.page.PersonInfoPage;
import com.fenbemex.inovel.wxapi.WXEntryActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

  @Before
  public void setUp() {
    AppTestSupport.server();
    CountDownTimer.sLoginCountDownTimer = null; // a static the app starts without; a test's countdown would outlive its looper
  }

  private static void type(View root, int id, String text) {
    ((EditText) root.findViewById(id)).setText(text);
  }

  /** Runs the main looper for a while. */
  private static void pause(long ms) {
    // Polls through waitFor until the real clock passes the end time, since the tap guard reads
    // the real clock and not the looper's.
    long end = System.currentTimeMillis() + ms;
    waitFor("pause", () -> System.currentTimeMillis() > end);
  }

  /** Types the phone, taps get-code, types the code the server logged and taps the submit button. */
  private static void codeAndSubmit(View root, String phone) {
    type(root, R.id.c_view_input_phone_edit, phone);
    root.findViewById(R.id.c_view_input_code_btn).performClick();
    waitFor("sms code", () -> smsCode(phone) != null);
    type(root, R.id.c_view_input_code_edit, smsCode(phone));
    pause(600); // taps within 500 ms of the last one are dropped
    root.findViewById(R.id.fragment_login_sms_submit).performClick();
  }

  private static PhoneBindingFragment binding(LoginActivity login) {
    // A third-party sign-in for a new account puts the binding fragment into R.id.root in the
    // background, so this polls before casting.
    waitFor("binding page", () -> login.getSupportFragmentManager().findFragmentById(R.id.root) instanceof PhoneBindingFragment);
    return (PhoneBindingFragment) login.getSupportFragmentManager().findFragmentById(R.id.root);
  }

  private static TextView skip(Fragment page) {
    // The third child of the title bar is the text asserted as the skip label; it is hidden when
    // binding from PersonInfoPage.
    return (TextView) ((ViewGroup) page.getView().findViewById(R.id.title_bar)).getChildAt(2);
  }

  @Test
  public void smsCodeLogsInAndMineShowsTheUser() {
    MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
    ((TabView) main.findViewById(R.id.tabView)).getChildViews().get(4).performClick();
    // Tab 4 is the mine tab. Idling lets its fragment attach, and the pause keeps the next tap
    // clear of the tab tap's guard.
    shadowOf(Looper.getMainLooper()).idle();
    pause(600);
    main.findViewById(R.id.p_mine_top_login).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
    View root = login.getWindow().getDecorView();
    Button getCode = login.findViewById(R.id.c_view_input_code_btn);
    Button submit = login.findViewById(R.id.fragment_login_sms_submit);
    // Ten digits, then eleven digits beginning with 12, leave get-code disabled; only 13900040001
    // enables it, while submit still waits for a code.
    type(root, R.id.c_view_input_phone_edit, "1290004000");
    assertFalse(getCode.isEnabled());
    type(root, R.id.c_view_input_phone_edit, "12900040001");
    assertFalse(getCode.isEnabled());
    type(root, R.id.c_view_input_phone_edit, "13900040001");
    assertTrue(getCode.isEnabled());
    assertFalse(submit.isEnabled());
    getCode.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // After the request the button counts down from 60 and stays disabled.
    assertFalse(getCode.isEnabled());
    assertEquals("60秒", getCode.getText().toString());
    waitFor("sms code", () -> smsCode("13900040001") != null);
    waitFor("toast", () -> login.getString(R.string.tip_p_login_get_code_success).equals(ShadowToast.getTextOfLatestToast()));
    // a wrong code is refused by the server and the page stays
    String code = smsCode("13900040001");
    // Picks a code sure to differ from the one sent: 111111 when the real one is 000000, else
    // 000000.
    type(root, R.id.c_view_input_code_edit, code.equals("000000") ? "111111" : "000000");
    assertTrue(submit.isEnabled());
    submit.performClick();
    // The 1.5 s pause lets the refusal come back and also clears the tap guard before the second
    // submit.
    pause(1500);
    assertFalse(login.isFinishing());
    assertFalse(LoginModelHelper.login());
    type(root, R.id.c_view_input_code_edit, code);
    submit.performClick();
    waitFor("login", login::isFinishing);
    assertEquals(login.getString(R.string.tip_p_login_success), ShadowToast.getTextOfLatestToast());
    // The login type is kept in preferences and the user row in the database.
    assertEquals("sms", PreferenceHelper.getInstance().getString("login_type", ""));
    assertEquals("13900040001", DBEngine.getInstance().getPersonInfo().getPhone());
    // the push service now knows the user by the user id
    assertTrue(com.umeng.message.PushAgent.getInstance(login).getAliases("uid").contains(LoginModelHelper.userId()));
    // MainPage, still alive under the login page, now shows the user's name in its mine header.
    assertEquals("书友0001", ((TextView) main.findViewById(R.id.p_mine_top_user_title)).getText().toString());
    // the shared countdown frees the get-code button after 60 s
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertTrue(getCode.isEnabled());
    assertEquals(login.getString(R.string.tip_v_login_get_code), getCode.getText().toString());
  }

  @Test
  public void weChatNewAccountBindsAPhoneAndLogsIn() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    assertEquals(Color.WHITE, login.getWindow().getStatusBarColor());
    login.findViewById(R.id.wx_login).performClick();
    // The WeChat request is started on the application. Building WXEntryActivity with that intent
    // plays the answer, and the entry finishes at once.
    Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
    Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
    assertTrue(entry.isFinishing());
    PhoneBindingFragment page = binding(login);
    assertEquals("跳过", skip(page).getText().toString());
    // Not yet logged in, because a new WeChat account must bind a phone first.
    assertFalse(LoginModelHelper.login());
    codeAndSubmit(page.getView(), "13900040002");
    waitFor("login", login::isFinishing);
    assertEquals(login.getString(R.string.tip_p_login_success), ShadowToast.getTextOfLatestToast());
    assertEquals("13900040002", DBEngine.getInstance().getPersonInfo().getPhone());
    assertTrue(LoginModelHelper.login());
  }

  @Test
  public void qqNewAccountSkipsBindingThenLogsInLinked() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.qq_login).performClick();
    // Skipping the binding still logs the new QQ account in, with an empty phone.
    skip(binding(login)).performClick();
    waitFor("login", login::isFinishing);
    User user = DBEngine.getInstance().getPersonInfo();
    assertEquals("", user.getPhone());
    // Deleting the local user logs out, so the second QQ sign-in starts from nothing.
    DBEngine.getInstance().deleteUserInfo();
    // the same QQ account again is linked: it logs in at once, and the _recharge_ extra goes on to MainPage
    LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
        new Intent().putExtra(LoginActivity.action_recharge, true)).setup().get();
    again.findViewById(R.id.qq_login).performClick();
    waitFor("login", again::isFinishing);
    // The same user id as before proves the QQ account is now linked to that user.
    assertEquals(user.getId(), DBEngine.getInstance().getPersonInfo().getId());
    assertEquals("qq", PreferenceHelper.getInstance().getString("login_type", ""));
    assertEquals(MainPage.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void weiboNewAccountReachesBindingAndBackStays() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.wb_login).performClick();
    PhoneBindingFragment page = binding(login);
    ((ViewGroup) page.getView().findViewById(R.id.title_bar)).getChildAt(0).performClick();
    // Child 0 of the title bar is the back control. It pops the binding page without closing the
    // activity or logging in.
    waitFor("back", () -> login.getSupportFragmentManager().findFragmentById(R.id.root) == null);
    assertFalse(login.isFinishing());
    assertFalse(LoginModelHelper.login());
  }

  @Test
  public void personInfoBindsAPhoneWithoutToken() {
    // The user is already logged in, so the binding page opens straight from PersonInfoPage with
    // its skip hidden.
    AppTestSupport.loginAs("13900040005");
    PersonInfoPage info = Robolectric.buildActivity(PersonInfoPage.class).setup().get();
    info.findViewById(R.id.p_mine_person_binding_click).performClick();
    Fragment page = info.getSupportFragmentManager().findFragmentById(R.id.root);
    assertEquals(View.GONE, skip(page).getVisibility());
    codeAndSubmit(page.getView(), "13900040006");
    // Success is seen through the toast, and then the binding fragment leaves R.id.root.
    waitFor("bound", () -> info.getString(R.string.tip_p_phone_binding_success).equals(ShadowToast.getTextOfLatestToast()));
    waitFor("closed", () -> info.getSupportFragmentManager().findFragmentById(R.id.root) == null);
  }
}
