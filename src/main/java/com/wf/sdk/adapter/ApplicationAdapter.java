package com.wf.sdk.adapter;

/**
 * A channel's part of the Application: the core creates each one named in the settings and calls
 * onProxyCreate when the Application is created.
 */
public class ApplicationAdapter {

    public void onProxyCreate() {
    }
}
