package com.taptap.sdk.kit.internal.exception;

/**
 * Stand-in for the TapTap SDK: a failed call.
 */
public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
