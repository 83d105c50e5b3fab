/*
 * Stand-in for the Alipay SDK's H5PayCallback (billing, not available here): the result of a
 * payment page that PayTask.payInterceptorWithUrl took over.
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
