/*
 * Serializable set of payment inputs. It is handed from the public pay call to PaymentManager,
 * travels to the cashier activity as an intent extra, and goes from there to its fragment as an
 * argument. All fields are public and mutable. toString prints them for logging but puts a mask in
 * place of a set token.
 */
package com.wf.sdk.pay.bean;

import java.io.Serializable;

/**
 * 支付调用参数，CP方可按必要字段构造本数据进行sdk的支付调用
 */
public class PayParam implements Serializable {
    /**
     * 角色id
     */
    public String roleId;
    /**
     * 角色等级
     */
    public String roleLevel;
    /**
     * 角色所在的游戏区id,也就是服务器id
     */
    public String zoneId;
    /**
     * 区服id 与zoneId值相同,兼容之前版本
     */
    public String serverId;
    /**
     * sdk提供的游戏id
     */
    public String productId;
    /**
     * 产品名称
     */
    public String productName;
    /**
     * 充值金额 （单位:分）
     */
    public int price;
    /**
     * 回调时，CP透传的参数
     */
    public String cpParam;
    /**
     * 订单id
     */
    public String cpOrderId;
    /**
     * cp回调的地址
     */
    public String cpCallbackUrl;
    /**
     * cp回调时版本号码,关联cpCallbackUrl使用,值为2和旧版本号一致(data={}包裹), 5新版本缺少了data(json作为body传递)
     */
    public Integer cpCallbackVersion;

    /**
     * 支付方式 参考{@link com.wf.sdk.pay.bean.Payment}
     */
    public String payWayId;

    public String userId;

    /**
     * toString prints *** instead of this value when it is set and null when it is not, so logging
     * the whole object leaves the token out.
     */
    public String token;

    /**
     * 订单
     */
    public String sdkOrderId;

    @Override
    public String toString() {
        return "PayParam{" +
                "roleId='" + roleId + '\'' +
                ", roleLevel=" + roleLevel +
                ", zoneId='" + zoneId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", price=" + price +
                ", cpParam='" + cpParam + '\'' +
                ", cpCallbackUrl='" + cpCallbackUrl + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", cpCallbackVersion=" + cpCallbackVersion +
                ", payWayId='" + payWayId + '\'' +
                ", userId='" + userId + '\'' +
                // token 不输出明文
                ", token='" + (token == null ? null : "***") + '\'' +
                ", sdkOrderId='" + sdkOrderId + '\'' +
                '}';
    }
}
