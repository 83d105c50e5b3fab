/*
 * Public-field holder; userId, channel and extraDict all start null.
 */
package com.lq.model;

import java.util.Map;

/**
 * 网络探测上报的用户信息
 */
public class LqUserInfo {
    public String userId;
    public String channel;
    // 扩展字段，如 oaid、androidId、imei
    public Map<String, String> extraDict;
}
