// Plain stand-in for the Alipay SDK's PayTask (no Alipay app or service here): payV2 answers "cancelled by the user"
// (resultStatus 6001). Nothing is ever paid unless test code sets testAnswerPaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set by test code only: payV2 then answers paid (9000). */
    public static boolean testAnswerPaid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testAnswerPaid ? "9000" : "6001");
        result.put("memo", testAnswerPaid ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
