/*
 * Sends an order update through PayClientApi.updateOrderInfo and reports the reply to one
 * ThirdOrderCallback. The callback must be set before the reply arrives, or the outcome is only
 * logged. It follows the same shape as ThirdPayGenerateOrderTask, but it submits no analytics
 * events and accepts any successful reply without checking orderId.
 */
package com.wf.sdk.pay.utils;

import android.app.Activity;

import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.manager.PaymentManager;
import com.wf.sdk.pay.net.PayClientApi;

public class ThirdPayUpdateOrderTask {
    private final static String TAG = ThirdPayUpdateOrderTask.class.getSimpleName();
    private ThirdOrderCallback thirdOrderCallback;

    public void setUpdateOrderCallback(ThirdOrderCallback thirdOrderCallback) {
        this.thirdOrderCallback = thirdOrderCallback;
    }

    public void updateOrder(final Activity activity, final PayParam payParam, String channelCode, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        // Version 1 means PayClientApi adds no version header.
        updateOrderByVersion(activity, payParam, 1, channelCode, orderRequestData);
    }

    public void updateOrderByVersion(final Activity activity, final PayParam payParam, int version, String channelCode, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        //更新订单
        PayClientApi.updateOrderInfo(activity, version, channelCode, orderRequestData, new ITaskListener<ThirdOrderResponseData>() {

            @Override
            public void onSuccess(ResponseResult<ThirdOrderResponseData> result) {
                LogUtil.iT(TAG, "updateOrderByVersion onSuccess,data: " + result.data);
                // Success passes result.data through unchecked, so it may lack an orderId.
                if (result.success()) {
                    onOrderSuccess(result.data);
                } else {
                    // On rejection, the anti-addiction notice or a toast is shown before
                    // onOrderFail receives the server description.
                    PaymentManager.getInstance().onAntiAddition(activity, result);
                    onOrderFail(result.description);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // Request errors reach the callback with only the exception message.
                onOrderFail(e.getMessage());
                LogUtil.iT(TAG, "e:" + e.getMessage());
            }
        });
    }

    /**
     * Without a callback, the outcome is logged and otherwise dropped.
     */
    private void onOrderFail(String errMsg) {
        if (null != thirdOrderCallback) {
            thirdOrderCallback.onOrderFail(errMsg);
        } else {
            LogUtil.iT(TAG, "onOrderFail updateOrderCallback 对象为空，请设置");
        }
    }

    private void onOrderSuccess(ThirdOrderResponseData data) {
        if (null != thirdOrderCallback) {
            thirdOrderCallback.onOrderSuccess(data);
        } else {
            LogUtil.iT(TAG, "onOrderSuccess updateOrderCallback 对象为空，请设置");
        }
    }
}
