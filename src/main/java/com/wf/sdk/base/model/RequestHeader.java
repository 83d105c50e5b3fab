package com.wf.sdk.base.model;

/**
 * 请求头：version 大于 1 时随请求发出。
 */
public class RequestHeader {
    public int version;
}
