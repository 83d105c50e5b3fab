/*
 * Static helpers that start CommonTask network requests. One fetches the available pay channels
 * and the other updates an order. Each result is parsed into the given response class and
 * delivered to the listener.
 */
package com.wf.sdk.pay.net;

import android.content.Context;

import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.RequestHeader;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.thread.task.CommonTask;
import com.wf.sdk.base.utils.CnUrl;
import com.wf.sdk.pay.bean.PaysRequestData;
import com.wf.sdk.pay.bean.PaysResponseData;

public class PayClientApi {
    private static final String TAG = PayClientApi.class.getSimpleName();

    /**
     * 获取支付通道
     *
     * @param context
     * @param paysRequestData
     * @param listener
     */
    public static void getPays(Context context, PaysRequestData paysRequestData, ITaskListener<PaysResponseData> listener) {
        CommonTask<PaysResponseData> getPaysTask =
                new CommonTask<PaysResponseData>(context, listener, PaysResponseData.class);
        // Sends paysRequestData to CnUrl.URL_PAY_WAY. The reply is parsed as PaysResponseData for
        // the listener.
        getPaysTask.execute(CnUrl.URL_PAY_WAY, paysRequestData);
    }

    /**
     * 更新订单信息
     *
     * @param context
     * @param channelCode
     * @param orderRequestData
     * @param listener
     */
    public static void updateOrderInfo(Context context, int version, String channelCode, OrderRequestData<BaseVerifyInfo> orderRequestData, ITaskListener listener) {
        CommonTask<ThirdOrderResponseData> task =
                new CommonTask<ThirdOrderResponseData>(context, listener, ThirdOrderResponseData.class);

        // A version header is attached only above 1. The default version 1 used by
        // ThirdPayUpdateOrderTask.updateOrder therefore sends no header at all, while version 2
        // sends a header with version = 2.
        if (version > 1) {
            RequestHeader header = new RequestHeader();
            header.version = version;
            task.setRequestHeader(header);
        }
        // The channel code picks the URL; the order id travels in the request body.
        task.execute(CnUrl.getUpdateOrderUrl(channelCode), orderRequestData);
    }
}
