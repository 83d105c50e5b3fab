/*
 * Third-party order result: response data on success, a message on failure.
 */
package com.wf.sdk.pay.callback;

import com.wf.sdk.base.pay.model.ThirdOrderResponseData;

public interface ThirdOrderCallback {

    void onOrderSuccess(ThirdOrderResponseData thirdOrderResponseData);

    void onOrderFail(String errorMsg);
}
