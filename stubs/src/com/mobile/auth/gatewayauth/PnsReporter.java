package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-key login SDK: its log reporter, which only keeps the switch.
 */
public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
