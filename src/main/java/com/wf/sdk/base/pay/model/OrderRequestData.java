/*
 * Plain request body serialized by Gson. The type parameter of verifyInfo lets each payment
 * channel attach its own details, and a null cpCallbackVersion is left out of the JSON.
 */
package com.wf.sdk.base.pay.model;

/**
 * 下单与更新订单的请求体，金额单位为分。
 */
public class OrderRequestData<T> {
    public int wayId;
    public String token;
    public String userId;
    public int price;
    public String productId;
    public String serverId;
    public String zoneId;
    public String roleId;
    public String cpOrderId;
    public String cpParam;
    public String cpCallbackUrl;
    public Integer cpCallbackVersion;
    /**
     * SDK 订单号，更新订单时使用
     */
    public String orderId;
    public T verifyInfo;
}
