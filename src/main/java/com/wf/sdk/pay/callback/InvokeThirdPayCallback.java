/*
 * Hooks run after a third-party payment: query now, query on resume, failure, and cancel.
 */
package com.wf.sdk.pay.callback;

public interface InvokeThirdPayCallback {
    /**
     * 第三方支付返回后的查询支付
     */
    void onQuery();

    /**
     * 第三方支付返回后的查询支付
     */
    void queryOnResume();

    /**
     * 第三方支付出错
     */
    void orderFail();

    void cancel();
}
