/*
 * Alipay-specific payment details sent with an order, holding only the chosen pay way.
 */
package com.wf.sdk.base.pay.model;

public class AlipayVerifyInfo extends BaseVerifyInfo {
    /**
     * QUICK_MSECURITY_PAY（支付宝 SDK）或 QUICK_WAP_WAY（H5）
     */
    public String payWay;

    public AlipayVerifyInfo(String payWay) {
        this.payWay = payWay;
    }
}
