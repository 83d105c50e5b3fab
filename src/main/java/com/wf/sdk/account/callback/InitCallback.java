/*
 * Reports initialization success, or a failure along with a code and a message.
 */
package com.wf.sdk.account.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(String code, String msg);
}
