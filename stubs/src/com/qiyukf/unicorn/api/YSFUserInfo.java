package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the user shown to the service staff,
 * with its details as a JSON array in data.
 */
public class YSFUserInfo {
    public String userId;
    public String data;
}
