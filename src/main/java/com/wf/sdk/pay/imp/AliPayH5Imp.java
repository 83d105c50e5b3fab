/*
 * Runs an Alipay payment through a web page shown in an H5PayDialog. pay tags the order request
 * with QUICK_WAP_WAY verify info, then either asks the server to create an order or updates the
 * one already named by sdkOrderId. Both server tasks report back through a ThirdOrderCallback. Its
 * success handler reads the payment page URL from the response's extraParam under the sdkUrl key
 * and opens it in the dialog. The callback field is set by pay before either task starts, and the
 * dialog and the cancel and fail helpers all report to it, so each pay call replaces the receiver
 * for any result still pending.
 */
package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.base.pay.model.AlipayVerifyInfo;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.dialog.H5PayDialog;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;
import com.wf.sdk.pay.utils.ThirdPayUpdateOrderTask;

import java.util.Map;

/**
 * Class description：
 * 支付宝
 */
public class AliPayH5Imp implements IUniversalPay {
    private static final String TAG = AliPayH5Imp.class.getSimpleName();

    /**
     * Key looked up in ThirdOrderResponseData.extraParam for the payment page URL; the create and
     * update paths both read it.
     */
    private final String key_sdk_url = "sdkUrl";
    private static final String PAY_WAY_ALIPTYH5 = "QUICK_WAP_WAY";
    private Activity mContext;
    /**
     * Reassigned on every pay call; the helpers null-check it, so with no receiver a result is
     * dropped instead of throwing.
     */
    private InvokeThirdPayCallback callback;

    public AliPayH5Imp(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void pay(PayParam data, InvokeThirdPayCallback invokeThirdPayCallback) {
        LogUtil.iT(TAG, "pay: data: " + data);
        AlipayVerifyInfo payWay = new AlipayVerifyInfo(PAY_WAY_ALIPTYH5);
        OrderRequestData<BaseVerifyInfo> orderRequestData = PayUtils.getOrderRequestData(data);
        orderRequestData.verifyInfo = payWay;
        callback = invokeThirdPayCallback;
        // A null or empty sdkOrderId means no server order exists yet, so one is created;
        // otherwise the existing order is updated with the fresh request data.
        if (TextUtils.isEmpty(data.sdkOrderId)) {
            payClient(data, orderRequestData);
        } else {
            updateOrder(data, orderRequestData);
        }
    }

    /**
     * 支付--生成订单
     *
     * @param payParam         付款的参数
     * @param orderRequestData 订单数据
     */
    private void payClient(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        LogUtil.iT(TAG, "payClient");
        ThirdPayGenerateOrderTask task = new ThirdPayGenerateOrderTask();
        task.setGenerateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData data) {
                Map<String, String> extraParam = data.extraParam;
                // A null extraParam or a missing or empty sdkUrl is reported as a cancel.
                if (extraParam != null && extraParam.get(key_sdk_url) != null) {
                    // Writing the new id back into the caller's PayParam makes a retry with the
                    // same object take the update branch in pay instead of creating a second
                    // order.
                    payParam.sdkOrderId = data.orderId;
                    String payUrl = extraParam.get(key_sdk_url);
                    if (!TextUtils.isEmpty(payUrl)) {
                        // The dialog gets the same callback and reports the payment outcome
                        // itself; this class only reports cancel and order failure.
                        new H5PayDialog(mContext, payUrl, payParam, callback).show();
                    } else {
                        LogUtil.iT(TAG, key_sdk_url + " 为空，请检查配置: ");
                        onPayCancel();
                    }
                } else {
                    LogUtil.iT(TAG, key_sdk_url + " 为空，请检查配置: ");
                    onPayCancel();
                }
            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        // Both this and updateOrder use the ALI_H5 channel code, so the create and update requests
        // address the same channel.
        task.generateOrder(mContext, payParam, PayType.ALI_H5.getChannelCode(), orderRequestData);
    }

    /**
     * 更新订单
     *
     * @param payParam         付款的参数
     * @param orderRequestData 订单数据
     */
    private void updateOrder(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        LogUtil.iT(TAG, "updateOrder");
        ThirdPayUpdateOrderTask task = new ThirdPayUpdateOrderTask();
        task.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData data) {
                Map<String, String> extraParam = data.extraParam;
                // Same checks as the create path, but no id is written back, because the order
                // already carries the sdkOrderId the caller passed in.
                if (extraParam != null && extraParam.get(key_sdk_url) != null) {
                    String payUrl = extraParam.get(key_sdk_url);
                    if (!TextUtils.isEmpty(payUrl)) {
                        new H5PayDialog(mContext, payUrl, payParam, callback).show();
                    } else {
                        LogUtil.iT(TAG, key_sdk_url + " 为空，请检查配置: ");
                        onPayCancel();
                    }
                } else {
                    LogUtil.iT(TAG, key_sdk_url + " 为空，请检查配置: ");
                    onPayCancel();
                }
            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        task.updateOrder(mContext, payParam, PayType.ALI_H5.getChannelCode(), orderRequestData);
    }

    /**
     * 支付取消
     *
     */
    private void onPayCancel() {
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * 订单生成失败
     */
    private void orderFail() {
        if (callback != null) {
            callback.orderFail();
        }
    }
}
