/*
 * Stand-in for the TapTap compliance module: whether a payment may go ahead.
 */
package com.taptap.sdk.compliance.bean;

public class CheckPaymentResult {
    private final boolean status;

    public CheckPaymentResult(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
