/*
 * Stand-in for the Alipay SDK's PayTask (billing, not available here). No Alipay wallet can take a
 * payment on this machine, so each payment it is handed answers as not made.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the result format resultStatus={..};memo={..};result={..}: 4000 (order
     * information missing) for empty order information, otherwise 6001 (not paid).
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            return "resultStatus={4000};memo={订单信息为空};result={}";
        }
        return "resultStatus={6001};memo={未支付};result={}";
    }

    /**
     * Takes over an http(s) payment page and reports, off the calling thread, that it was not
     * paid (6001, no return page). Any other URL is left to the caller.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        if (url == null || !url.startsWith("http")) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel("6001", ""));
            }
        }).start();
        return true;
    }
}
