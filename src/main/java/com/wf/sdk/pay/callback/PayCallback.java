package com.wf.sdk.pay.callback;

import com.wf.sdk.pay.bean.PayParam;

/**
 * SDK 支付回调
 */
public interface PayCallback {

    /**
     * 支付成功
     */
    void onSuccess(PayParam payParam);

    /**
     * 支付失败
     *
     * @param errorCode 错误码
     * @param msg       失败描述
     */
    void onFailed(int errorCode, String msg);

    /**
     * 支付被取消
     * 正在支付的时候，用户返回游戏
     */
    void onCancel();
}
