/*
 * Receives the result of real-name authentication as an int; WFUser hands this callback to the
 * user plug-in.
 */
package com.wf.sdk.itfaces;

public interface WFRealNameAuthCallBack {
    void autoResult(int result);
}
