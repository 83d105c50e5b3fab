/*
 * Order answer data carrying the SDK order id, payment-channel parameters by name, and an
 * AntiAddiction object.
 */
package com.wf.sdk.base.pay.model;

import com.wf.sdk.base.antiaddiction.model.AntiAddiction;

import java.util.Map;

public class ThirdOrderResponseData {
    public String orderId;
    /**
     * 支付方式需要的参数，如 sdkUrl、payData、tn
     */
    public Map<String, String> extraParam;
    public AntiAddiction antiAddiction;
}
