package com.wf.sdk.callback;

/**
 * Receives each probe result of a network detection as JSON text.
 */
public interface NetDetectCallback {
    void onResult(String result);
}
