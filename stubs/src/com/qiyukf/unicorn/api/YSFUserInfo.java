/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the user shown to the service staff,
 * with its details as a JSON array in data.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
