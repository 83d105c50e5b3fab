/*
 * Reports a successful phone binding, passing along the bound phone number.
 */
package com.wf.sdk.account.callback;

public interface BindPhoneCallback {
    void onBindPhoneSuccess(String phone);
}
