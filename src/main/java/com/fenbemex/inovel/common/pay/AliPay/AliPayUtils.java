/*
 * Runs an Alipay SDK payment off the main thread and reports its result as a toast and an EventBus
 * event. Both pay overloads store the activity and call PayTask.payV2 on a new thread, using
 * either the built-in order string or one supplied by the caller. The result map is then sent to
 * mHandler as message 1. There the status code is turned into a toast and, for success, failure
 * and cancel, a MsgEvent tagged "_pay_state_".
 */
package com.fenbemex.inovel.common.pay.AliPay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fenbemex.inovel.common.pay.PayConstant;
import com.fenbemex.inovel.event.MsgEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AliPayUtils {

    private static AliPayUtils mAliPayUtils;
    /**
     * Lazily creates the single instance under a lock on the class, checking for null again inside
     * so that concurrent first calls build only one.
     */
    public static AliPayUtils getInstance(){
             if(mAliPayUtils == null){
                 synchronized (AliPayUtils.class){
                     if(mAliPayUtils == null){
                         try {
                             mAliPayUtils = new AliPayUtils();
                         } catch (Exception e) {
                             throw new RuntimeException(e);
                         }
                     }
                 }
             }
         return  mAliPayUtils;
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Toast context for the handler; each pay call overwrites it, so results are shown with the
     * latest caller's activity.
     */
    private Activity mActivity;


    /**
     * 订单详情
     * */
    private String payInfo="alipay_sdk=alipay-sdk-php-20161101&app_id=YOUR_ALIPAY_APP_ID&biz_content=%7B%22subject%22%3A%22%E4%B9%A6%E5%B8%81%E5%85%85%E5%80%BC%22%2C%22body%22%3A%22%E4%B9%A6%E5%B8%81%E5%85%85%E5%80%BC%22%2C%22out_trade_no%22%3A%222017092117361676363299%22%2C%22total_amount%22%3A50%2C%22product_code%22%3A3%7D&charset=UTF-8&format=json&method=alipay.trade.app.pay&notify_url=http%3A%2F%2Fpay.dev.example%2Fmh%2Fpay%2Falipay_notify&sign_type=RSA2&timestamp=2017-09-21+17%3A36%3A16&version=1.0&sign=YOUR_SIGNATURE";

    /**
     * 使用内置订单进行支付
     */

    public void pay(final Activity activity) {
        mActivity =activity;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(payInfo,true);
                Message msg = new Message();
                // what = 1 is the only case handleMessage handles; the result map rides in obj.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /*
    * 支付方式二
    * */
    public void pay(final Activity activity,final String payInfo) {
        mActivity =activity;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo,true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that first creates this singleton.
     */
    private Handler mHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, PayConstant.ALIPAY_RESULT_SUCCESS)) {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new MsgEvent("_pay_state_", PayConstant.PAY_RESULT_SUCCESS));
                    } else if(TextUtils.equals(resultStatus, PayConstant.ALIPAY_RESULT_FAILURE)){
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new MsgEvent("_pay_state_", PayConstant.PAY_RESULT_FAIL));

                    }else if(TextUtils.equals(resultStatus, PayConstant.ALIPAY_RESULT_CANCEL)){
                        Toast.makeText(mActivity, "支付取消", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new MsgEvent("_pay_state_", PayConstant.PAY_RESULT_CANCEL));
                    } else {
                        // Every other status, such as 8000, 6002 or 6004, lands here: a failure
                        // toast is shown but no MsgEvent is posted.
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
