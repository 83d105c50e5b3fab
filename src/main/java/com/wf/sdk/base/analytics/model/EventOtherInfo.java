/*
 * Plain holder for the error and payment details an analytics event carries.
 */
package com.wf.sdk.base.analytics.model;

/**
 * 事件附带的信息。
 */
public class EventOtherInfo {
    public String errCode;
    public String errMsg;
    public String payCode;
    public int payAmount;
    public String payOrder;
    public String paySdk;
}
