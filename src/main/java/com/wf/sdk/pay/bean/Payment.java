/*
 * A read-only payment method with no setters and no constructor arguments, so its fields stay null
 * unless something sets them by reflection.
 */
package com.wf.sdk.pay.bean;

/**
 * 支付方式，服务端支付列表(businessWayList)中的一项
 */
public class Payment {
    /**
     * 支付方式id，即payWayId，参考{@link com.wf.sdk.pay.constants.PayType}
     */
    private String id;
    /**
     * 支付方式名称
     */
    private String name;
    /**
     * 支付方式code
     */
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
