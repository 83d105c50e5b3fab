/*
 * Requests a new order from the server through NetApiClient and turns the reply into one
 * ThirdOrderCallback call, submitting an analytics pay event on each path. Callers set the
 * callback, then call generateOrder (version 1) or generateOrderByVersion. The field is read only
 * when the reply arrives. A reply counts as success only if it is marked successful and also
 * carries a non-empty orderId.
 */
package com.wf.sdk.pay.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.manager.PayEventManager;
import com.wf.sdk.pay.manager.PaymentManager;

public class ThirdPayGenerateOrderTask {
    private final static String TAG = ThirdPayGenerateOrderTask.class.getSimpleName();
    private ThirdOrderCallback thirdOrderCallback;

    public void setGenerateOrderCallback(ThirdOrderCallback generateOrderCallback) {
        this.thirdOrderCallback = generateOrderCallback;
    }

    public void generateOrder(Activity activity, final PayParam payParam, String channelCode, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        generateOrderByVersion(activity, payParam, 1, channelCode, orderRequestData);
    }

    public void generateOrderByVersion(final Activity activity, final PayParam payParam, int version, String channelCode, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        NetApiClient.generateOrderByVersion(activity, version, channelCode, orderRequestData, new ITaskListener<ThirdOrderResponseData>() {
            @Override
            public void onSuccess(ResponseResult<ThirdOrderResponseData> result) {
                LogUtil.iT(TAG, "onSuccess,data: " + result.data);
                if (result.success()) {
                    // A successful reply without an orderId is still a failure. It sends event 404
                    // with the server code and a fixed message, then calls onOrderFail.
                    if (!TextUtils.isEmpty(result.data.orderId)) {
                        onOrderSuccess(result.data);
                        // Event 401 is submitted only after the success callback has run.
                        PayEventManager.submitPayEvent(401, payParam);
                    } else {
                        PayEventManager.submitPayEvent(404, payParam, result.code, "订单号为空，请检查后端代码");
                        onOrderFail("订单号为空，请检查后端代码");
                    }
                } else {
                    // Rejected reply: event 404 is sent, then the anti-addiction dialog or a toast
                    // is shown, then onOrderFail receives the server description.
                    PayEventManager.submitPayEvent(404, payParam, result.code, result.description);
                    PaymentManager.getInstance().onAntiAddition(activity, result);
                    onOrderFail(result.description);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // A request error has no response, so the fixed code "1A0001" is sent along with
                // the exception message.
                PayEventManager.submitPayEvent(404, payParam, "1A0001", e.getMessage());
                onOrderFail(e.getMessage());
                LogUtil.iT(TAG, "e:" + e.getMessage());
            }
        });
    }

    /**
     * With no callback set, both outcomes are only logged.
     */
    private void onOrderFail(String errMsg) {
        if (null != thirdOrderCallback) {
            thirdOrderCallback.onOrderFail(errMsg);
        } else {
            LogUtil.iT(TAG, "onOrderFail GenerateOrderCallback 对象为空，请设置");
        }
    }

    private void onOrderSuccess(ThirdOrderResponseData data) {
        if (null != thirdOrderCallback) {
            thirdOrderCallback.onOrderSuccess(data);
        } else {
            LogUtil.iT(TAG, "onOrderSuccess GenerateOrderCallback 对象为空，请设置");
        }
    }
}
