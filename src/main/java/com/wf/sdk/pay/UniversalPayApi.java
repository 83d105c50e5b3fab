/*
 * Entry point for starting a payment: one lazily created instance whose pay method passes the
 * activity, parameters and callback unchanged to PaymentManager, so callers never reach the
 * manager directly.
 */
package com.wf.sdk.pay;

import android.app.Activity;

import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.PayCallback;
import com.wf.sdk.pay.manager.PaymentManager;

/**
 * SDK 通用支付中心API
 */
public class UniversalPayApi {

    private static UniversalPayApi sInstance = null;

    private UniversalPayApi() {

    }

    public static UniversalPayApi getInstance() {
        // Created on the first call and reused after that; nothing here resets it.
        if (sInstance == null) {
            sInstance = new UniversalPayApi();
        }
        return sInstance;
    }

    /**
     * 发起支付
     *
     * @param activity 支付的上下文
     * @param payParam 支付需要传递的信息
     * @param callback 支付的回调监听
     */
    public void pay(Activity activity, PayParam payParam, PayCallback callback) {
        PaymentManager.getInstance().pay(activity, payParam, callback);
    }

}
