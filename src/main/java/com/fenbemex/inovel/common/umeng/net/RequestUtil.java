/*
 * Opens a book from its id for a logged-in user by chaining two asynchronous requests: book info
 * first, then the user's read log for that book. parseObject starts the chain through obtainData,
 * whose success callback hands the book data to action. action then picks the next screen from the
 * read-log reply. Both steps take the request and page-callback proxies from the context when it
 * is a BaseActivity and keep them in the singleton's fields, so a later call with a
 * non-BaseActivity context reuses the last proxies obtained.
 */
package com.fenbemex.inovel.common.umeng.net;

import android.content.Context;
import android.content.Intent;

import com.ap.base.net.data.Request;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;
import com.fenbemex.inovel.impl.RequestProxyImpl;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.model.LoginModelHelper;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.page.BookInfoPage;
import com.fenbemex.inovel.module.mine.model.BookModel;
import com.fenbemex.inovel.module.mine.model.ReadHistoryModel;
import com.fenbemex.inovel.module.mine.model.ReadHistory_DataModel;
import com.fenbemex.inovel.read.ui.ReadActivity;

import org.greenrobot.eventbus.EventBus;

public class RequestUtil {

    /**
     * Shared by every call on the singleton. They are set only when a BaseActivity context is
     * passed and are never cleared, so they can still hold an earlier activity's proxies.
     */
    private RequestProxyImpl remoteSvcProxy = null;
    private PageCallBackProxyImpl pageCallBackProxy = null;

    private RequestUtil() {
    }

    /**
     * The instance is created when LazyHolder is first loaded, which happens on the first call
     * here.
     */
    public final static RequestUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void parseObject(Context context, String bookId) {
        obtainData(context, bookId);
    }

    private void obtainData(final Context context, String bookId) {
        // Nothing happens when the user is not logged in or the id is empty: no request is sent
        // and no callback runs.
        if (LoginModelHelper.login()) {
            if (StringUtils.isEmpty(bookId)) {
                return;
            }

            if (context instanceof BaseActivity) {
                remoteSvcProxy = ((BaseActivity) context).obtainRequestProxyImpl();
                pageCallBackProxy = ((BaseActivity) context).obtainPageCallBackImpl();
            }
            // Both proxies are needed: one sends the request and the other is handed to the
            // response handler.
            if (remoteSvcProxy == null || pageCallBackProxy == null)
                return;

            String url = UriHelper.uri_show_bookInfo(bookId).toString();
            Request request = new Request<>(url, BookModel.class);
            // On success the book data is passed to action; a reply with null data is dropped.
            // Errors end the chain, since onErrorSure is empty.
            final EventsProxyImpl<BookModel> handle = new EventsProxyImpl<BookModel>(pageCallBackProxy, false) {

                @Override
                protected void onObjectRead(BookModel object) {
                    if (object == null || object.data == null)
                        return;

                    action(context, object.data);
                }

                @Override
                protected void onErrorSure() {

                }
            };
            remoteSvcProxy.sendAsync(request, handle, 0);
        }
    }

    /**
     * Public, so a caller that already holds book data can skip the info request. bookInfoModel
     * must be non-null, because its id is read before any check.
     */
    public void action(final Context context, final BookInfoModel bookInfoModel) {
        if (context instanceof BaseActivity) {
            remoteSvcProxy = ((BaseActivity) context).obtainRequestProxyImpl();
            pageCallBackProxy = ((BaseActivity) context).obtainPageCallBackImpl();
        }
        if (remoteSvcProxy == null || pageCallBackProxy == null)
            return;

        String url = UriHelper.uri_get_readlog(bookInfoModel.id).toString();
        Request request = new Request<>(url, ReadHistoryModel.class);
        final EventsProxyImpl<ReadHistoryModel> handle = new EventsProxyImpl<ReadHistoryModel>(pageCallBackProxy, false) {

            @Override
            protected void onObjectRead(ReadHistoryModel object) {
                // The reply codes take priority over the data, so a 90001 or 90002 reply never
                // opens the reader even if it carries history entries.
                if (90001 == object.code) {//余额不足
                    EventBus.getDefault().post(new MsgEvent("_turn_recharge_"));

                } else if (90002 == object.code) {//未登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Only this branch adds the _recharge_ flag, set to true, to the login launch.
                    intent.putExtra("_recharge_", true);
                    context.startActivity(intent);

                } else if (object.data != null && object.data.size() > 0) {
                    // Only the first history entry is used. article_count and chapter_idx are
                    // parsed as ints, so a non-numeric value throws NumberFormatException inside
                    // the callback.
                    ReadHistory_DataModel dataModel = object.data.get(0);
                    ReadActivity.toActivity(context, bookInfoModel.title, bookInfoModel.id, Integer.parseInt(bookInfoModel.article_count), Integer.parseInt(dataModel.chapter_idx));

                } else {
                    // With no history entry the book info page opens instead, receiving the model
                    // itself as the _data_ extra.
                    Intent intent = new Intent(context, BookInfoPage.class);
                    intent.putExtra("_data_", bookInfoModel);
                    context.startActivity(intent);
                }
            }

            @Override
            protected void onErrorSure() {

            }
        };
        remoteSvcProxy.sendAsync(request, handle, 0);
    }

    private static class LazyHolder {
        private static final RequestUtil INSTANCE = new RequestUtil();
    }
}
