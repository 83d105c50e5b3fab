package com.aliyun.sls.android.core.configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SLS SDK's user info: uid, channel and extra fields of the device's user.
 */
public class UserInfo {
    public String uid;
    public String channel;
    private final Map<String, String> ext = new HashMap<>();

    public void addExt(String key, String value) {
        ext.put(key, value);
    }
}
