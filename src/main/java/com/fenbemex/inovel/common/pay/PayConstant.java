/*
 * Shared string constants for the payment flow: app-level result codes, gateway ids sent to the
 * order API, and the Alipay resultStatus codes that AliPayUtils compares against.
 */
package com.fenbemex.inovel.common.pay;

public interface PayConstant {

    /**
     * 成功
     * */
    String PAY_RESULT_SUCCESS = "1";
    /**
     * 失败
     * */
    String PAY_RESULT_FAIL = "0";
    /**
     * 取消
     * */
    String PAY_RESULT_CANCEL = "-1";
    /**
     *微信
     * */
    String PAY_TYPE_WECHAT = "1";
    /**
     * 支付宝
     * */
    String PAY_TYPE_ALIPAY = "6";
    /**
     * 支付宝支付成功
     * */
    String ALIPAY_RESULT_SUCCESS = "9000";
    /**
     * 支付宝订单处理中，支付结果未知（有可能已经支付成功）
     * */
    String ALIPAY_RESULT_HANDLE = "8000";
    /**
     * 支付宝订单支付失败
     * */
    String ALIPAY_RESULT_FAILURE = "4000";
    /**
     * 支付宝用户中途取消
     * */
    String ALIPAY_RESULT_CANCEL = "6001";
    /**
     * 支付宝网络连接出错
     * */
    String ALIPAY_RESULT_NETERROR = "6002";
    /**
     * 支付宝支付结果未知（有可能已经支付成功）
     * */
    String ALIPAY_RESULT_UNKNOWN = "6004";
    /**		8000：订单处理中（非失败，可查询支付结果）
            4000：支付失败
            6001：用户中途取消
            6002：网络连接出错
            6004：支付结果未知（有可能已经支付成功）
            9000：订单支付成功
     */


}
