package com.taptap.sdk.core;

/**
 * Stand-in for the TapTap SDK (core), which cannot be had here: the client id, token and region
 * that the game registered with TapTap.
 */
public class TapTapSdkOptions {
    final String clientId;
    final String clientToken;
    final int region;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }
}
