/*
 * Reports a payment-limit check as limited, allowed to continue, or failed.
 */
package com.wf.sdk.account.callback;

public interface CheckPaymentLimitCallback {
    void onLimit();

    void onContinuePay();

    void onFail();
}
