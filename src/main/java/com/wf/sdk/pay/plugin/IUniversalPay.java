package com.wf.sdk.pay.plugin;

import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;

/**
 * An implementation reports the pay outcome through invokeThirdPayCallback.
 */
public interface IUniversalPay {
    /**
     * @param payParam 支付所需参数
     */
    void pay(PayParam payParam, InvokeThirdPayCallback invokeThirdPayCallback);
}
