package com.fenbemex.inovel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.security.Security;
import java.util.function.BooleanSupplier;
import novelserver.NovelServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Test support: the replacement server on this machine, the app pointed at it, the host's key store. */
public final class AppTestSupport {
  private AppTestSupport() {}

  /** The replacement server, one for the whole JVM (each Robolectric sandbox loads this class anew). */
  public static final class Server {
    public String url() {
      return System.getProperty("inovel.host");
    }
  }

  /** Starts the replacement server once and points the app at it (before any request is built). */
  public static synchronized Server server() {
    synchronized (System.class) {
      if (System.getProperty("novelserver.state") == null) {
        try {
          File stateDir = Files.createTempDirectory("novelserver").toFile();
          System.setProperty("inovel.host", NovelServer.start(0, stateDir).url());
          System.setProperty("novelserver.state", stateDir.getPath());
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    if (Security.getProvider(HostKeyStore.NAME) == null) {
      Security.addProvider(new HostKeyStore());
    }
    return new Server();
  }

  /** Runs the main looper until the condition holds (requests answer on worker threads). */
  public static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** The last SMS code the server logged for the phone (the SMS gateway's part). */
  public static String smsCode(String phone) {
    try {
      List<String> lines = Files.readAllLines(new File(System.getProperty("novelserver.state"), "novelserver.log").toPath(), StandardCharsets.UTF_8);
      String code = null;
      for (String line : lines) {
        int at = line.indexOf("SMS code for " + phone + " ");
        if (at >= 0) {
          code = line.substring(line.lastIndexOf(' ') + 1);
        }
      }
      return code;
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Logs the phone in on the server by SMS code and keeps the user on the device as the app does. */
  public static User loginAs(String phone) {
    server();
    post("/sms/code", "{\"phone\":\"" + phone + "\"}");
    String body = post("/sms/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + smsCode(phone) + "\"}");
    JSONObject data = JSON.parseObject(body).getJSONObject("data");
    User user = JSON.parseObject((data.containsKey("user") ? data.getJSONObject("user") : data).toJSONString(), User.class);
    DBEngine.getInstance().savePersonInfo(user);
    return user;
  }

  private static String post(String path, String json) {
    Request request = new Request.Builder().url(server().url() + path)
        .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
    try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
      return response.body().string();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
