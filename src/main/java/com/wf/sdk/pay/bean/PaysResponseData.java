/*
 * Response holder carrying the available pay ways as Payment entries.
 */
package com.wf.sdk.pay.bean;

import java.util.List;

/**
 * get获取支付信息出参
 */
public class PaysResponseData  {
    public List<Payment> businessWayList;
}
