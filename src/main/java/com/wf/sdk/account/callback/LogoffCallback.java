/*
 * A single callback, fired when the logoff flow is closed.
 */
package com.wf.sdk.account.callback;

public interface LogoffCallback {
    /**
     * 注销关闭回调
     */
    void logoffClose();
}
