/*
 * Checks what happens when a user taps a push notification about a book. The click handler
 * registered with PushAgent starts MainPage, and MainPage, given that intent, opens either the
 * reader or the book's details. tapPushFor builds the message as the push service would deliver
 * it, with the book id in the custom JSON, and then waits for the activity MainPage starts in
 * response. The test first fetches chapter 7 of book 1 with the user's token, so that book 1 goes
 * to the reader while book 2 goes to its details page.
 */
package com.fenbemex.inovel.common.umeng.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.page.BookInfoPage;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomNotificationHandlerTest {

  /** Taps the notification of a push for the book as the push service would, then lets MainPage take it. */
  private static Intent tapPushFor(ActivityController<MainPage> main, String bookId) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Drains intents left over from earlier steps, so the next read gives the one this tap causes.
    while (shadowOf(app).getNextStartedActivity() != null) {}
    UMessage message = new UMessage(new JSONObject().put("msg_id", "m" + bookId).put("display_type", "notification")
        .put("body", new JSONObject().put("title", "新章节").put("after_open", "go_custom").put("custom", "{\"nid\":\"" + bookId + "\"}")));
    PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
    Intent toMain = shadowOf(app).getNextStartedActivity();
    assertEquals(MainPage.class.getName(), toMain.getComponent().getClassName());
    // Hands the intent to the already running MainPage as a new intent, the way a tap reaches an
    // open activity.
    main.newIntent(toMain);
    Intent[] opened = new Intent[1];
    // Opening the book waits on a server answer, so the looper is run until MainPage starts
    // something; the one-element array lets the lambda keep that intent.
    AppTestSupport.waitFor("the book opened", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
    return opened[0];
  }

  @Test
  public void pushedBookOpensTheReaderAtTheLastChapterOrElseTheDetails() throws Exception {
    AppTestSupport.server();
    String token = AppTestSupport.loginAs("13900010001").getToken();
    // the user read chapter 7 of book 1: the server keeps it as the book's read log
    new OkHttpClient().newCall(new Request.Builder().url(AppTestSupport.server().url() + "/articles/1007")
        .header("Authorization", "Bearer " + token).build()).execute().close();
    // One MainPage serves both taps, and it is torn down at the end.
    ActivityController<MainPage> main = Robolectric.buildActivity(MainPage.class).setup();

    Intent reader = tapPushFor(main, "1");
    assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
    assertEquals("1", reader.getStringExtra(ReadActivity.Params.bookId));
    // The reader opens at chapter 7, the one fetched through /articles/1007 above.
    assertEquals(7, reader.getIntExtra(ReadActivity.Params.index, 0));
    assertEquals(55, reader.getIntExtra(ReadActivity.Params.limit, 0));

    Intent details = tapPushFor(main, "2");
    assertEquals(BookInfoPage.class.getName(), details.getComponent().getClassName());
    assertEquals("2", ((BookInfoModel) details.getSerializableExtra("_data_")).id);
    main.pause().stop().destroy();
  }
}
