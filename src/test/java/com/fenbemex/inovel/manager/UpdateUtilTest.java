/*
 * Tests the update check MainPage runs at start. The dialog appears only when the server's version
 * is newer than the installed one, and its left button closes it. Its right button downloads the
 * APK behind a loading dialog, and a failed download closes that dialog with a toast.
 * startWithVersion sets the installed versionName, starts MainPage and waits until a new version
 * answer shows in the Logger log. updateDialogs picks the showing dialogs titled as an update, and
 * apks lists the downloaded files.
 */
package com.fenbemex.inovel.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.MainPage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

  private static List<Dialog> updateDialogs() {
    List<Dialog> found = new ArrayList<>();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      TextView title = dialog.findViewById(R.id.tvTitle);
      // Only dialogs still showing with the update title count, so closed ones from earlier starts
      // are left out.
      if (dialog.isShowing() && title != null && "发现新版本".equals(title.getText().toString())) found.add(dialog);
    }
    return found;
  }

  private static int versionAnswers() {
    int n = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logger")) {
      // Each logged server answer holding a release_notes key counts as one version answer.
      if (item.msg.contains("\"release_notes\"")) n++;
    }
    return n;
  }

  /** MainPage asks for the version at start; the server has 1.1.7 (seed.json). */
  private static ActivityController<MainPage> startWithVersion(String versionName) throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    // The installed version name is set in the package manager before start, so the check reads
    // it.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    // Counting from the current total ignores answers logged by earlier starts.
    int before = versionAnswers();
    ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
    AppTestSupport.waitFor("the version answer", () -> versionAnswers() > before);
    // The short sleep and the idle let the answer's result reach the main looper and show any
    // dialog.
    Thread.sleep(100);
    shadowOf(getMainLooper()).idle();
    return controller;
  }

  @Test
  public void dialogOnlyWhenTheServerVersionIsNewer() throws Exception {
    AppTestSupport.server();
    // An equal (1.1.7) and a newer (1.1.8) installed version get no dialog.
    startWithVersion("1.1.7").pause().stop().destroy();
    assertEquals(0, updateDialogs().size());
    startWithVersion("1.1.8").pause().stop().destroy();
    assertEquals(0, updateDialogs().size());
    // the parts compare as numbers: 1.0.10 is older than 1.1.7
    ActivityController<MainPage> older = startWithVersion("1.0.10");
    assertEquals(1, updateDialogs().size());
    // The dialog is closed here so it does not count in the next check.
    updateDialogs().get(0).findViewById(R.id.tvLeftBtn).performClick();
    older.pause().stop().destroy();

    ActivityController<MainPage> controller = startWithVersion("1.1.6");
    List<Dialog> shown = updateDialogs();
    assertEquals(1, shown.size());
    Dialog dialog = shown.get(0);
    assertEquals("修复已知问题，阅读更流畅。", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
    assertEquals(controller.get().getString(R.string.tip_update_no), ((TextView) dialog.findViewById(R.id.tvLeftBtn)).getText().toString());
    // optional update: "later" just closes it
    dialog.findViewById(R.id.tvLeftBtn).performClick();
    assertTrue(updateDialogs().isEmpty());
    controller.pause().stop().destroy();
  }

  @Test
  public void updateNowDownloadsTheApkButOpensNoInstallerForAnArchiveNotSignedAsTheApp() throws Exception {
    AppTestSupport.server();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ActivityController<MainPage> controller = startWithVersion("1.1.6");
    // Cleared so that the later null check sees only what the download starts.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    List<File> before = apks();
    updateDialogs().get(0).findViewById(R.id.tvRightBtn).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    assertNotNull(loading.findViewById(R.id.progress));
    AppTestSupport.waitFor("the download", () -> !loading.isShowing());
    List<File> downloaded = apks();
    // Removing the files present before leaves only the one just downloaded, which must be
    // non-empty.
    downloaded.removeAll(before);
    assertEquals(1, downloaded.size());
    assertFalse(downloaded.get(0).length() == 0);
    // the placeholder archive on the server is not signed as this app: no installer
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    controller.pause().stop().destroy();
  }

  @Test
  public void aFailedDownloadClosesTheLoadingDialogAndSaysSo() throws Exception {
    AppTestSupport.server();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // a file where the download folder goes: the APK can't be written
    File folder = new File(Environment.getExternalStorageDirectory(), "dahuo");
    // Old APKs and the folder go first, then a plain file takes the folder's name; createNewFile
    // returns true only when it made the file.
    for (File f : apks()) f.delete();
    folder.delete();
    assertTrue(folder.createNewFile());
    ActivityController<MainPage> controller = startWithVersion("1.1.6");
    updateDialogs().get(0).findViewById(R.id.tvRightBtn).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    AppTestSupport.waitFor("the failure", () -> !loading.isShowing());
    assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    controller.pause().stop().destroy();
  }

  /** The APKs in the app's download folders (external storage, else the app's files folder). */
  private static List<File> apks() {
    List<File> apks = new ArrayList<>();
    for (File folder : new File[] {new File(Environment.getExternalStorageDirectory(), "dahuo"), new File(RuntimeEnvironment.getApplication().getFilesDir(), "zzy")}) {
      // Only files named zzy*.apk count; listFiles returns null for a folder that is missing or
      // not a directory, which adds nothing.
      File[] files = folder.listFiles((dir, name) -> name.startsWith("zzy") && name.endsWith(".apk"));
      if (files != null) for (File f : files) apks.add(f);
    }
    return apks;
  }
}
