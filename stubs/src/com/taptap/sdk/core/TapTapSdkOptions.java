/*
 * Stand-in for the TapTap SDK (core), which cannot be had here: the client id, token and region
 * that the game registered with TapTap.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    public TapTapSdkOptions(String clientId, String clientToken, int region) {
    }
}
