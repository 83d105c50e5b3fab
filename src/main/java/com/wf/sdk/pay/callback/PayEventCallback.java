/*
 * Single-method listener told of a successful payment along with its parameters.
 */
package com.wf.sdk.pay.callback;

import com.wf.sdk.pay.bean.PayParam;

public interface PayEventCallback {
    void onPaySuccess(PayParam payParam);
}
