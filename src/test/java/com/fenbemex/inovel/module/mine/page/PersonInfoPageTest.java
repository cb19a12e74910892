/*
 * Drives the personal info page from the main page's "mine" tab and checks each edit against both
 * the server's /profile and the local database. The tests edit name, sex, signature and birthday,
 * then take an avatar from the camera and from the album. The avatar tests swap in FilePreview so
 * that picked files can be decoded on the host. Each test signs in with its own phone number, so
 * the server state of one test does not meet another's.
 */
package com.fenbemex.inovel.module.mine.page;

import static com.fenbemex.inovel.module.mine.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.module.mine.view.CustomEditView;
import com.wx.wheelview.widget.WheelView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoPageTest {
  /**
   * Set by openInfo and read by profile(), so profile() only works after openInfo has run in the
   * same test.
   */
  String token;

  @After
  public void tearDown() {
    close();
  }

  /**
   * Signs in first, so that the header on tab 4 leads to the info page rather than to login, then
   * returns the page that the tap started.
   */
  PersonInfoPage openInfo(String phone) {
    token = AppTestSupport.loginAs(phone).getToken();
    MainPage main = start(4);
    tap(main.findViewById(R.id.p_mine_top_login));
    return next(PersonInfoPage.class);
  }

  /**
   * Reads the signed-in user's profile straight from the server, independent of what the page
   * shows.
   */
  JSONObject profile() {
    return JSON.parseObject(http("GET", "/profile", token, null)).getJSONObject("data");
  }

  static String row(Activity page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  /** Saves the modify page with its title bar's right button and waits till it closes. */
  static void save(Activity page) {
    // Position 2 of the title bar is its right-hand button, which submits the edit.
    tap(bar(page.findViewById(R.id.base_title_bar), 2));
    AppTestSupport.waitFor("saved", page::isFinishing);
    // The success toast is checked only after the page has finished, so that the toast belongs to
    // this save.
    assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void nameSexSignatureAndBirthdayReachTheServerAndThePage() throws Exception {
    PersonInfoPage info = openInfo("13900050007");
    // The default nickname appears once the profile has loaded, and the later taps rely on that
    // load having happened.
    AppTestSupport.waitFor("profile", () -> row(info, R.id.p_mine_person_name).equals("书友0007"));
    tap(info.findViewById(R.id.p_mine_person_name_click));
    ModifyNamePage name = next(ModifyNamePage.class);
    CustomEditView input = (CustomEditView) name.findViewById(R.id.modify_info_edit);
    // An empty name must be refused with the hint toast, and the server nickname must stay at its
    // default.
    input.setEditText("");
    tap(bar(name.findViewById(R.id.base_title_bar), 2));
    assertEquals(name.getString(R.string.tip_p_mine_person_info_name_input_hint), ShadowToast.getTextOfLatestToast());
    assertEquals("书友0007", profile().getString("nickname"));
    input.setEditText("夜读人");
    save(name);
    tap(info.findViewById(R.id.p_mine_person_sex_click));
    ModifySexPage sex = next(ModifySexPage.class);
    tap(sex.findViewById(R.id.sex_group_female));
    save(sex);
    tap(info.findViewById(R.id.p_mine_person_autograph_click));
    ModifyAutographPage mood = next(ModifyAutographPage.class);
    ((EditText) mood.findViewById(R.id.activity_mine_modify_autograph_edit)).setText("书中自有黄金屋");
    save(mood);
    tap(info.findViewById(R.id.p_mine_person_birthday_click));
    // The birthday row opens a dialog instead of a page, so the picker is taken from the latest
    // dialog.
    Dialog picker = ShadowDialog.getLatestDialog();
    ((WheelView<?>) picker.findViewById(R.id.wheel_view_year)).setSelection(30);
    // the day wheel offers 31 days in every month: the 31st of February is taken as its last day
    ((WheelView<?>) picker.findViewById(R.id.wheel_view_month)).setSelection(1);
    ((WheelView<?>) picker.findViewById(R.id.wheel_view_day)).setSelection(30);
    // The wheel selections are read as: year index 30 is thirty years before the current year, and
    // month index 1 is February.
    tap(picker.findViewById(R.id.tv_ok));
    int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
    // The 31st of February is expected to clamp to the month's last day: 29 in a leap year, 28
    // otherwise.
    String day = year + "-02-" + (new GregorianCalendar().isLeapYear(year) ? 29 : 28);
    // The birthday travels as epoch milliseconds of local midnight, so the expected value is
    // parsed in the default time zone.
    long ms = new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
    // The local database is polled because the save is asynchronous, and the server is read only
    // after the local copy matches.
    AppTestSupport.waitFor("birthday", () -> ("" + ms).equals(DBEngine.getInstance().getPersonInfo().getBirthday()));
    JSONObject p = profile();
    assertEquals("" + ms, p.getString("birthday"));
    // Female is sent to the server as sex "2".
    assertEquals("夜读人 2 书中自有黄金屋", p.getString("nickname") + " " + p.getString("sex") + " " + p.getString("mood"));
    assertEquals("夜读人|女|书中自有黄金屋|" + day, row(info, R.id.p_mine_person_name) + "|" + row(info, R.id.p_mine_person_sex) + "|"
        + row(info, R.id.p_mine_person_autograph) + "|" + row(info, R.id.p_mine_person_birthday));
  }

  @Test
  @Config(shadows = FilePreview.class)
  public void cameraPictureTakenWhileThePageWasRecreatedIsUploaded() throws Exception {
    PersonInfoPage info = openInfo("13900050011");
    // Granting the camera permission up front keeps the camera button from stopping at a
    // permission request.
    shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    tap(info.findViewById(R.id.p_mine_person_avatar_click));
    // A controller is built instead of going through next(), so that the activity can be recreated
    // mid-capture and is destroyed by hand at the end.
    ActivityController<ModifyAvatarPage> avatar = Robolectric.buildActivity(ModifyAvatarPage.class, nextIntent(ModifyAvatarPage.class)).setup();
    tap(avatar.get().findViewById(R.id.mine_modify_avatar_camera));
    Intent capture = shadowOf(avatar.get()).getNextStartedActivityForResult().intent;
    // The camera intent's output Uri names the file that the page expects the picture in.
    Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // the system recreates the page while the camera is up
    avatar.recreate();
    // the camera writes its picture to the file the Uri stands for
    File taken = new File(new File(avatar.get().getCacheDir(), "takephoto"), photo.getLastPathSegment());
    // The test writes a 400x300 JPEG under cache/takephoto with the Uri's last segment as its
    // name, as the camera would.
    ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", taken);
    // The result goes to the recreated instance, so the test passes only if the output location
    // survives recreation.
    shadowOf(avatar.get()).receiveResult(capture, Activity.RESULT_OK, null);
    idle();
    save(avatar.get());
    String url = profile().getString("headimgurl");
    assertTrue(url, url.endsWith(".jpg"));
    assertEquals(url, DBEngine.getInstance().getPersonInfo().getHeadimgurl());
    // The controller was built outside the shared flow, so its activity is closed here.
    avatar.pause().stop().destroy();
  }

  /** The host's graphics can't decode a file through ImageDecoder: the preview is decoded by BitmapFactory. */
  @Implements(className = "android.support.v7.widget.AppCompatImageView")
  public static class FilePreview extends ShadowView {
    /**
     * The view being shadowed, which receives the decoded drawable in place of the platform's URI
     * handling.
     */
    @RealObject ImageView view;

    @Implementation
    protected void setImageURI(Uri uri) {
      // Decodes the Uri's path as a plain file, so this works only for file Uris such as the
      // camera's cache file.
      view.setImageDrawable(new BitmapDrawable(view.getResources(), BitmapFactory.decodeFile(uri.getPath())));
    }
  }

  @Test
  @Config(shadows = FilePreview.class)
  public void avatarPickedFromTheAlbumIsScaledAndUploaded() throws Exception {
    PersonInfoPage info = openInfo("13900050008");
    tap(info.findViewById(R.id.p_mine_person_avatar_click));
    ModifyAvatarPage avatar = next(ModifyAvatarPage.class);
    // Saving before any image is chosen must only show the choose-avatar toast.
    tap(bar(avatar.findViewById(R.id.base_title_bar), 2));
    assertEquals(avatar.getString(R.string.tip_p_mine_person_info_choose_avatar), ShadowToast.getTextOfLatestToast());
    tap(avatar.findViewById(R.id.mine_modify_avatar_photo));
    Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 1600x1200 PNG, served below as the album's picture.
    ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", png);
    Uri photo = Uri.parse("content://media/external/images/media/7");
    // Registering the stream lets the page open the content Uri through its ContentResolver as if
    // it came from the media store.
    shadowOf(avatar.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
    shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    idle();
    save(avatar);
    String url = profile().getString("headimgurl");
    assertEquals(url, DBEngine.getInstance().getPersonInfo().getHeadimgurl());
    // The uploaded picture is downloaded back from the returned url to check its size.
    BufferedImage sent = ImageIO.read(new URL(url));
    assertTrue(url, url.endsWith(".jpg"));
    // The 1600x1200 source arrives as 400x300: scaled by a quarter with its 4:3 ratio kept, and
    // stored as a JPEG even though a PNG was picked.
    assertEquals("400x300", sent.getWidth() + "x" + sent.getHeight());
  }
}
