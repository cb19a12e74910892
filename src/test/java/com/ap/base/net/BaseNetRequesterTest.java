package com.ap.base.net;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import com.ap.base.callback.DataCallback;
import com.ap.base.net.data.Request;
import com.ap.base.net.data.Response;
import com.fenbemex.inovel.AppTestSupport;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.RequestProxyImpl;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseNetRequesterTest {

  /** Sends through the app's requester and gives what the callback heard, in order. */
  private static List<String> send(Request<Response> request) {
    final List<String> heard = new ArrayList<>();
    new RequestProxyImpl(new Handler()).sendAsync(request, new DataCallback<Response>() {
      public void onStart() {
        heard.add("start");
      }

      public void onDataResult(int status, Response data) {
        heard.add(status + " " + data.code + " " + data.message);
      }

      public void onError(Exception e) {
        heard.add("error");
      }

      public void onFinish() {
        heard.add("finish");
      }
    }, 0);
    AppTestSupport.waitFor("the answer", () -> heard.contains("finish"));
    return heard;
  }

  @Test
  public void requestGoesOutWithTheAppHeadersAndEveryStatusComesBack() {
    AppTestSupport.server();
    AppTestSupport.loginAs("13900010002");
    Request<Response> balance = new Request<>(UriHelper.uri_show_balance().toString(), Response.class);
    // the balance needs the user's token: setHeader put it on before the request went out; finish comes once
    assertEquals(List.of("start", "200 200 null", "finish"), send(balance));
    assertEquals("android", balance.getHeaders().getValue("x-platform"));
    assertEquals("1.1.7", balance.getHeaders().getValue("x-version"));
    // any HTTP status is handed back with the parsed body
    List<String> missing = send(new Request<>(AppTestSupport.server().url() + "/nothing", Response.class));
    assertEquals("404 404 接口不存在", missing.get(1));
    // a failed transport reaches onError, then onFinish
    assertEquals(List.of("start", "error", "finish"), send(new Request<>("http://127.0.0.1:1/v1/version", Response.class)));
    // so does a body that is no JSON (an H5 page)
    assertEquals(List.of("start", "error", "finish"), send(new Request<>(AppTestSupport.server().url() + "/h5/about", Response.class)));
  }
}
