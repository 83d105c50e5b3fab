/*
 * Builds an analytics EventOtherInfo from a PayParam and optional error fields, then submits it
 * under a numeric event code.
 */
package com.wf.sdk.pay.manager;

import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.analytics.model.EventOtherInfo;
import com.wf.sdk.pay.bean.PayParam;

public class PayEventManager {
    public static void submitPayEvent(int eventCode, PayParam payParam, String errCode, String errMsg) {
        EventOtherInfo eventOtherInfo = new EventOtherInfo();
        // A null payParam is allowed. Only the error fields are then filled, and the pay fields
        // keep their defaults.
        if (payParam != null) {
            eventOtherInfo.payCode = payParam.productId;
            eventOtherInfo.payAmount = payParam.price;
            eventOtherInfo.payOrder = payParam.sdkOrderId;
            eventOtherInfo.paySdk = payParam.payWayId;
        }
        eventOtherInfo.errCode = errCode;
        eventOtherInfo.errMsg = errMsg;
        AnalyticsDataApi.submitEvent(eventCode, eventOtherInfo);
    }

    /**
     * Overload without error details: both error fields are sent as null.
     */
    public static void submitPayEvent(int eventCode, PayParam payParam) {
        submitPayEvent(eventCode, payParam, null, null);
    }
}
