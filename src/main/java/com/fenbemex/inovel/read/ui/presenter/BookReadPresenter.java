/*
 * Loads a book's chapter catalog and single chapters for the reader screen and hands the results
 * to the attached view. getBookMixAToc uses a cached catalog or requests one, and onTocLoaded
 * turns each entry into a chapter with a read link, price and paid flag, notes where the requested
 * chapter sits and passes the list to the view. getChapterRead fetches one chapter: the one asked
 * for is shown and announced over EventBus, any other is only saved through CacheManager, and
 * error codes become recharge or login events or toasts. Both requests carry the headers from
 * setHeader. mChapter links the two methods, since a chapter index of -1 falls back to it, so the
 * catalog should load first.
 */
package com.fenbemex.inovel.read.ui.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ap.base.ActivityMonitor;
import com.ap.base.net.data.Request;
import com.ap.base.net.queue.NetRequestManager;
import com.ap.base.util.AppUtils;
import com.ap.base.util.PreferenceHelper;
import com.ap.base.util.StringUtils;
import com.ap.base.util.ValidateUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.leon.utils.L;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.module.home.model.CateModel;
import com.fenbemex.inovel.module.home.model.Cate_DataModel;
import com.fenbemex.inovel.read.base.RxPresenter;
import com.fenbemex.inovel.read.bean.BookMixAToc;
import com.fenbemex.inovel.read.bean.ChapterRead;
import com.fenbemex.inovel.read.manager.CacheManager;
import com.fenbemex.inovel.read.model.ChapterModel;
import com.fenbemex.inovel.read.ui.contract.BookReadContract;
import com.fenbemex.inovel.read.util.ToastUtils;
import com.fenbemex.inovel.util.ACache;
import com.fenbemex.inovel.util.ChannelUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BookReadPresenter extends RxPresenter<BookReadContract.View> implements BookReadContract.Presenter<BookReadContract.View> {

    /**
     * Taken from ActivityMonitor once, when the presenter is built, and reused for every ACache
     * lookup and write.
     */
    private Context mContext = ActivityMonitor.getInstance().getContext();
    /**
     * Position in the last loaded catalog of the entry whose id matched cid. It stays 0 until a
     * match is found and keeps its old value when a later catalog has no match.
     */
    private int mChapter;

    @Inject
    public BookReadPresenter() {
    }

    /**
     * A cached string under the key built from "book-toc", bookId and viewSummary is parsed and used without
     * any request. Only a cache miss goes to the network, with start and limit passed to the catalog URL.
     * cid only decides which entry's index goes into mChapter.
     */
    @Override
    public void getBookMixAToc(String bookId, final String cid, int start, int limit, String viewSummary) {
        final String key = com.fenbemex.inovel.read.util.StringUtils.creatAcacheKey("book-toc", bookId, viewSummary);
        String asString = ACache.get(mContext).getAsString(key);
        if (StringUtils.isValid(asString)) {
            // A cache hit goes through the same conversion as a network result, so the view gets
            // its list synchronously and mChapter is updated before this method returns.
            onTocLoaded(key, JSON.parseObject(asString, CateModel.class), cid);
            return;
        }

        String url = UriHelper.uri_show_list_catalog(bookId, start, limit).toString();
        Request<CateModel> request = new Request<>(url, CateModel.class);
        setHeader(request);
        L.e("-------------------------------  Request start ---------------------------------\nRequest_URL : "
                + request.url());
        // Headers and params are joined into one log string each, with every entry on its own
        // line, before the request is queued.
        String requestHeaders = "";
        for (String name : request.getHeaders().keySet()) {
            // the bearer token is kept out of the log
            String value = "authorization".equalsIgnoreCase(name) ? "******" : request.getHeaders().getValue(name);
            requestHeaders = requestHeaders + "\n" + name + " : " + value;
        }
        L.e("Request_Headers : " + requestHeaders);
        String requestParams = "";
        for (String name : request.getParamKeyValues().keySet()) {
            requestParams = requestParams + "\n" + name + " : " + request.getParamKeyValues().getValue(name);
        }
        L.e("Request_Params : " + requestParams);
        L.e("-------------------------------  Request end ---------------------------------");
        // The request is queued with what = 0. Only onSucceed acts; the start, failure and finish
        // callbacks are empty, so a transport failure gives the reader no feedback.
        NetRequestManager.getInstance().add(0, request, new OnResponseListener<CateModel>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<CateModel> response) {
                final CateModel model = response.get();
                // 根据response的code响应码进行出来
                if (ValidateUtils.isHttpSuccessCode(String.valueOf(response.responseCode()))) {
                    // Under a success status, a non-empty message takes priority over the data:
                    // the toast is shown and the catalog is neither built nor cached.
                    if (model != null && StringUtils.isValid(model.message)) {
                        ToastUtils.showSingleLongToast(model.message);
                    } else {
                        onTocLoaded(key, model, cid);
                    }
                } else {
                    // Under a failure status, the server's message is preferred; the fixed
                    // network-error toast is shown only when the body or its message is missing.
                    if (model != null && StringUtils.isValid(model.message)) {
                        ToastUtils.showSingleLongToast(model.message);
                    } else {
                        ToastUtils.showSingleLongToast("网络连接失败,请重试");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<CateModel> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Builds the chapter list from model.data in server order, so list index i is the chapter
     * index used elsewhere. A null model or null data does nothing at all: no view call, no cache
     * write, and mChapter is left as it was.
     */
    private void onTocLoaded(String key, CateModel model, String cid) {


        BookMixAToc bookToc = new BookMixAToc();
        BookMixAToc.mixToc toc = new BookMixAToc.mixToc();

        List<BookMixAToc.mixToc.Chapters> chapterList = new ArrayList<>();

        if (model != null && model.data != null) {
            int size = model.data.size();

            for (int i = 0; i < size; i++) {
                Cate_DataModel CD = model.data.get(i);
                BookMixAToc.mixToc.Chapters chapters = new BookMixAToc.mixToc.Chapters();
                chapters.id = CD.id;
                chapters.title = CD.title;
                // The read link is built from the chapter id. getChapterRead is later called with
                // this link, or with an id, as url.
                chapters.link = UriHelper.uri_action_read(CD.id).toString();
                chapters.price = CD.welth;


                // A chapter counts as paid only when welth is non-empty and not exactly "0". For
                // example, "5" gives isVip true, while "0" or an empty string leaves it false.
                if (StringUtils.isValid(CD.welth) && !"0".equals(CD.welth)) {
                    chapters.isVip = true;
                }

                // If cid occurs more than once, the last match wins. For example, a match at
                // entries 2 and 5 leaves mChapter = 5.
                if (StringUtils.isValid(cid) && cid.equals(CD.id)) {
                    mChapter = i;
                }

                chapterList.add(chapters);

            }
            toc.chapters = chapterList;
            bookToc.mixToc = toc;


            // An empty list skips both the cache write and the view call.
            if (chapterList.size() != 0) {
                Class<?> chapterListClass = chapterList.getClass();
                Field[] fields = chapterListClass.getFields();
                for (Field field : fields) {
                    String fieldTypeName = field.getType().getSimpleName();
                    if (fieldTypeName.equalsIgnoreCase("List")) {
                        try {
                            List fieldValue = (List) field.get(chapterList);
                            if (fieldValue != null && !fieldValue.isEmpty()) {
                                String toJson = new Gson().toJson(chapterList, chapterListClass);
                                ACache.get(mContext).put(key, toJson);
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The view is told only while one is attached; with mView null the list is built
                // and then dropped.
                if (chapterList != null && !chapterList.isEmpty()) {
                    if (mView != null) {
                        mView.showBookToc(chapterList);
                    }
                }
            }
        }
    }


    /**
     * Fetches the chapter at url. Whether it is the chapter the reader asked for is decided by
     * comparing cid with url: equal means it is shown, otherwise it was loaded ahead and is only
     * stored. The chapter index is chosen from chapter, the server's idx, or mChapter.
     */
    @Override
    public void getChapterRead(final String bookId, final String bookName, final int bookCount, final String cid, final String url, final int chapter) {

        String uri = UriHelper.uri_action_read(url).toString();

        Request<ChapterModel> request = new Request<>(uri, ChapterModel.class);
        setHeader(request);
        L.e("-------------------------------  Request start ---------------------------------\nRequest_URL : "
                + request.url());
        String requestHeaders = "";
        for (String name : request.getHeaders().keySet()) {
            // the bearer token is kept out of the log
            String value = "authorization".equalsIgnoreCase(name) ? "******" : request.getHeaders().getValue(name);
            requestHeaders = requestHeaders + "\n" + name + " : " + value;
        }
        L.e("Request_Headers : " + requestHeaders);
        String requestParams = "";
        for (String name : request.getParamKeyValues().keySet()) {
            requestParams = requestParams + "\n" + name + " : " + request.getParamKeyValues().getValue(name);
        }
        L.e("Request_Params : " + requestParams);
        L.e("-------------------------------  Request end ---------------------------------");
        NetRequestManager.getInstance().add(0, request, new OnResponseListener<ChapterModel>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ChapterModel> response) {
                final ChapterModel model = response.get();
                //根据response的code响应码进行出来
                if (ValidateUtils.isHttpSuccessCode(String.valueOf(response.responseCode()))) {
                    if (model != null && StringUtils.isValid(model.message)) {
                        // a message from the server means there is no chapter to show

                    } else {
                        ChapterRead chapterRead = new ChapterRead();
                        if (model != null && model.data != null) {
                            // The content is passed twice to ChapterRead.Chapter, filling both of
                            // the constructor's text arguments with the same string.
                            chapterRead.chapter = new ChapterRead.Chapter(model.data.id, model.data.title, model.data.content, model.data.content);
                            int chapterIdx = chapter;
                            // paid chapters take their index from the server
                            if (StringUtils.isValid(model.data.welth) && !"0".equals(model.data.welth) && StringUtils.isValid(model.data.idx)) {
                                // Example: chapter = 4, welth "10" and idx "12" give 12. With
                                // welth "0", the 4 is kept. The -1 check below runs after this
                                // step, so a server idx of -1 also falls back to mChapter.
                                chapterIdx = Integer.parseInt(model.data.idx);
                            }
                            // -1 means the caller did not know the index. For example, chapter =
                            // -1 with mChapter = 7 saves or shows the chapter as index 7.
                            if (chapterIdx == -1) {
                                chapterIdx = mChapter;
                            }
                            if (!cid.equals(url)) {
                                // a chapter loaded ahead is only kept: shown, it would take the reader off the chapter asked for
                                CacheManager.getInstance().saveChapterFile(bookId, chapterIdx, chapterRead.chapter);
                                return;
                            }
                            if (mView != null) {
                                mView.showChapterRead(chapterRead.chapter, chapterIdx);
                            }
                            // The event is posted only after the requested chapter has been handed
                            // to the view; chapters loaded ahead never post it.
                            EventBus.getDefault().post(new MsgEvent("_read_success_"));
                        }
                    }
                } else {
                    // Recharge and login handling apply only to the chapter asked for. Errors on
                    // chapters loaded ahead fall through to the plain toast below.
                    if (cid.equals(url)) {
                        if (model != null && model.code == 90001) {
                            // Code 90001 posts a recharge event carrying the book and chapter
                            // position, unless MainPage is on top. The index falls back to
                            // mChapter when chapter is -1, as on the success path.
                            if (!(ActivityMonitor.getInstance().getTopActivity() instanceof MainPage)) {
                                int chapterIdx = chapter;
                                if (chapterIdx == -1) {
                                    chapterIdx = mChapter;

                                }
                                RechargeFromModel data = new RechargeFromModel();
                                data.bookId = bookId;
                                data.name = bookName;
                                data.article_count = bookCount;
                                data.chapter_idx = chapterIdx;
                                data.id = cid;
                                EventBus.getDefault().post(new MsgEvent("_read_recharge_", data));
                            }
                        } else if (model != null && model.code == 90002) {
                            // Code 90002 posts a login event, except when LoginActivity is already
                            // on top, so a second login screen is not requested.
                            if (!(ActivityMonitor.getInstance().getTopActivity() instanceof LoginActivity)) {
                                EventBus.getDefault().post(new MsgEvent("_read_login_"));
                            }
                        } else {
                            if (model != null && StringUtils.isValid(model.message)) {
                                ToastUtils.showSingleLongToast(model.message);
                            } else {
                                ToastUtils.showSingleLongToast("网络连接失败,请重试");
                            }
                        }
                    } else {
                        if (model != null && StringUtils.isValid(model.message)) {
                            ToastUtils.showSingleLongToast(model.message);
                        } else {
                            ToastUtils.showSingleLongToast("网络连接失败,请重试");
                        }
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<ChapterModel> response) {


            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    void requestLog(Request<CateModel> request) {
    }

    /**
     * Called on both requests before they are queued. When the token is not valid, the
     * authorization header gets the raw token value without the "Bearer " prefix.
     */
    public void setHeader(Request request) {
        String authorization = LoginModelHelper.userToken();
        request.addHeader("authorization", (StringUtils.isValid(authorization) ? "Bearer " + authorization : authorization));
        // The channel stored in preferences is used first. "-1" is the default for a missing
        // entry, so an empty value or "-1" triggers a lookup through ChannelUtil.
        String x_channel_id = PreferenceHelper.getInstance().getString("channel", "-1");
        if (StringUtils.isEmpty(x_channel_id) || "-1".equals(x_channel_id)) {
            x_channel_id = ChannelUtil.getChannel(ActivityMonitor.getInstance().getContext());
            // The looked-up channel is saved only when it is valid, so an invalid result is looked
            // up again on the next request and is still sent as the header below.
            if (StringUtils.isValid(x_channel_id)) {
                PreferenceHelper.getInstance().putString("channel", x_channel_id);
            }
        }
        request.addHeader("x-channel-id", x_channel_id);
        request.addHeader("x-version", AppUtils.getVersionName(ActivityMonitor.getInstance().getContext()));
        request.addHeader("x-platform", "android");
        // 设置强制以网络为准
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
    }
}
