/*
 * Stand-in for the SLS SDK's user info: uid and channel of the device's user. Nothing is uploaded,
 * so extra fields go nowhere.
 */
package com.aliyun.sls.android.core.configuration;

public class UserInfo {
    public String uid;
    public String channel;

    public void addExt(String key, String value) {
    }
}
