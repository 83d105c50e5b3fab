/*
 * Read from heartbeat responses. When showWindow is true, msg is shown and heartbeats end.
 */
package com.wf.sdk.base.antiaddiction.model;

/**
 * 服务器下发的防沉迷提示。
 */
public class AntiAddiction {
    public boolean showWindow;
    public String msg;
    public String scene;
}
