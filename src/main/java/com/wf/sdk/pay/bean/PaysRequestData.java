/*
 * Plain public fields for the payment-ways request, with no validation or defaults.
 */
package com.wf.sdk.pay.bean;

/**
 * 获取支付信息入参
 */
public class PaysRequestData {

    public String userId;
    public String token;
    public String roleId;
    public String roleLevel;
    public String serverId;

}
