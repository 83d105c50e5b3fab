/*
 * Stand-in for the carrier one-key login SDK: its log reporter; the stand-in reports nothing.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
