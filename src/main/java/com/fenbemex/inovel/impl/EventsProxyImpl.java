/*
 * A base response callback that routes server results to a page. Loading is ended through the
 * page's PageCallBackProxyImpl, and successful data reaches onObjectRead on the page dispatcher.
 * Two server error codes lead to the main page with a recharge event, or to the login screen.
 * Subclasses supply onObjectRead and onErrorSure.
 */
package com.fenbemex.inovel.impl;

import android.app.Activity;
import android.content.Intent;

import com.ap.base.ActivityMonitor;
import com.ap.base.callback.ResponseCallback;
import com.ap.base.element.BasePage;
import com.ap.base.util.StringUtils;
import com.ap.base.util.ValidateUtils;
import com.ap.base.net.data.Response;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.main.MainPage;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

public abstract class EventsProxyImpl<T extends Response> extends ResponseCallback<T> {

    private PageCallBackProxyImpl pageCallBackProxy;

    private boolean needLoading;

    /**
     * The cast throws ClassCastException for any BasePage that is not a PageCallBackProxyImpl;
     * needLoading decides how loading ends in onFinish and onError.
     */
    public EventsProxyImpl(BasePage pager, boolean needLoading) {
        super(pager, needLoading);
        this.needLoading = needLoading;
        pageCallBackProxy = (PageCallBackProxyImpl) pager;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        // Runs on the page dispatcher: with needLoading the base class finishes the request,
        // otherwise only the page's list refresh and loader are hidden.
        runOnDispatcher(new Runnable() {
            @Override
            public void run() {
                if (needLoading)
                    EventsProxyImpl.super.onFinish();
                else {
                    pageCallBackProxy.hideLoading();
                }
            }
        });

    }

    @Override
    public void onError(Exception e) {
        if (needLoading) {
            if (e instanceof IOException) {
                pageCallBackProxy.hideLoading();
            } else {
                pageCallBackProxy.hideLoading();
            }
        }
        // Called whether or not loading was hidden above.
        onErrorSure();
    }

    /**
     * 确定错误
     */
    protected abstract void onErrorSure();

    @Override
    protected abstract void onObjectRead(T data);

    @Override
    public void onDataResult(int dataMissMatchErrorCode, final T data) {

        // error code
        if (ValidateUtils.isHttpSuccessCode(String.valueOf(dataMissMatchErrorCode))) {
            // A success code that still carries a message shows the message and skips
            // onObjectRead, so data is delivered only when message is empty or data is null.
            if (data != null && StringUtils.isValid(data.message)) {
                pageCallBackProxy.showMessage(data.message);
            } else {
                runOnDispatcher(new Runnable() {
                    @Override
                    public void run() {
                        EventsProxyImpl.this.onObjectRead(data);
                    }
                });
            }
        } else {

            // special code
            //  未充值
            if (data != null && data.code==RequestErrorCode.error_un_recharge) {
                // For example, code 90001 opens MainPage from the current activity and posts
                // _turn_recharge_, while 90002 opens LoginActivity; neither shows a message.
                Activity activity = ActivityMonitor.getInstance().getCurrentActivity();
                //  未充值
                activity.startActivity(new Intent(activity, MainPage.class));
                EventBus.getDefault().post(
                        new MsgEvent(
                                MsgEvent.MsgEventType_TURN_RECHARGE
                        )
                );
            }else {
                if (data != null && data.code == RequestErrorCode.error_un_login) {
                    Activity activity = ActivityMonitor.getInstance().getCurrentActivity();
                    // 未登录
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Any other failure shows the server message, or a fixed network-failure text
                    // when there is no message or data is null.
                    if (data != null && StringUtils.isValid(data.message))
                        pageCallBackProxy.showMessage(data.message);
                    else
                        pageCallBackProxy.showMessage("网络连接失败,请重试");
                }
            }
        }

    }


    @Override
    public void runOnDispatcher(Runnable runnable) {
        pageCallBackProxy.runOnDispatcher(runnable);
    }


}
