/*
 * Stand-in for the TapTap SDK: a failed call.
 */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
