/*
 * Plain public-field holder with no defaults, so each field the caller leaves unset is null.
 */
package com.lq.model;

/**
 * 阿里云网络探测的配置，取自 SDK 配置的 netDetect* 参数
 */
public class LqConfig {
    public String accessKeyId;
    public String accessKeySecret;
    public String endpoint;
    public String project;
    public String secretKey;
    public String securityToken;
}
