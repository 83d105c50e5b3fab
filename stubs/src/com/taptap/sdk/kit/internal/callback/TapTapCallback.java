/*
 * Stand-in for the TapTap SDK: the result of one asynchronous call.
 */
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    void onFail(TapTapException e);

    void onCancel();
}
