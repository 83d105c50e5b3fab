/*
 * Receives the result of one network detection as a string.
 */
package com.wf.sdk.itfaces;

public interface WFINetDetectCallback {
    void onResult(String result);
}
