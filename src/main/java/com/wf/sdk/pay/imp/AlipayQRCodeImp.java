/*
 * Pays by Alipay QR code. pay builds the order request from the PayParam without adding verify
 * info, then creates a server order or updates the one named by sdkOrderId. Either task's success
 * handler takes the URL under sdkUrl in extraParam and passes it to startPay, which shows it in a
 * QRCodePayDialog with the ALIPAY_QRCODE icon. The callback field, replaced on each pay call, is
 * shared by the dialog and by the cancel and order-fail helpers.
 */
package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.dialog.QRCodePayDialog;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;
import com.wf.sdk.pay.utils.ThirdPayUpdateOrderTask;

import java.util.Map;

/**
 * Class description：
 * 支付宝二维码
 */
public class AlipayQRCodeImp implements IUniversalPay {
    private static final String TAG = AlipayQRCodeImp.class.getSimpleName();
    /**
     * Holds the key string looked up in extraParam, not a URL; it also prefixes the log messages.
     */
    private final String sdkUrl = "sdkUrl";
    /**
     * Not final because pay reassigns it on every call; the helpers null-check it before use.
     */
    private InvokeThirdPayCallback callback;

    private final Activity mContext;

    public AlipayQRCodeImp(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void pay(final PayParam data, final InvokeThirdPayCallback invokeThirdPayCallback) {
        callback = invokeThirdPayCallback;
        // Unlike the other Alipay paths, no verifyInfo is set on this request, so it goes out as
        // PayUtils.getOrderRequestData built it.
        OrderRequestData<BaseVerifyInfo> orderRequestData = PayUtils.getOrderRequestData(data);
        // A null or empty sdkOrderId creates a new server order; a set one updates that order.
        if (TextUtils.isEmpty(data.sdkOrderId)) {
            payClient(data, orderRequestData);
        } else {
            updateOrder(data, orderRequestData);
        }
    }

    /**
     * 支付
     *
     * @param payParam         付款的参数
     * @param orderRequestData 订单数据
     */
    private void payClient(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        ThirdPayGenerateOrderTask task = new ThirdPayGenerateOrderTask();
        task.setGenerateOrderCallback(new ThirdOrderCallback() {


            @Override
            public void onOrderSuccess(ThirdOrderResponseData data) {
                Map<String, String> extraParam = data.extraParam;
                // A null map or a null sdkUrl cancels here. An empty string passes this check and
                // is cancelled in startPay.
                if (extraParam != null && extraParam.get(sdkUrl) != null) {
                    // Storing the returned id on the caller's PayParam sends a repeat pay with the
                    // same object down the update branch.
                    payParam.sdkOrderId = data.orderId;
                    String payUrl = extraParam.get(sdkUrl);
                    startPay(payParam, payUrl);
                } else {
                    LogUtil.iT(TAG, sdkUrl + " 为空，请检查配置: ");
                    onPayCancel();
                }
            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        // The ALIPAY_QRCODE channel code is used by both the generate and the update request.
        task.generateOrder(mContext, payParam, PayType.ALIPAY_QRCODE.getChannelCode(), orderRequestData);
    }

    /**
     * 更新订单
     *
     * @param payParam         付款的参数
     * @param orderRequestData 订单数据
     */
    private void updateOrder(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        ThirdPayUpdateOrderTask task = new ThirdPayUpdateOrderTask();
        task.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData data) {
                Map<String, String> extraParam = data.extraParam;
                // Same null checks as the create path; the id is not rewritten because the order
                // already carries it.
                if (extraParam != null && extraParam.get(sdkUrl) != null) {
                    String payUrl = extraParam.get(sdkUrl);
                    startPay(payParam, payUrl);
                } else {
                    LogUtil.iT(TAG, sdkUrl + " 为空，请检查配置: ");
                    onPayCancel();
                }
            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        task.updateOrder(mContext, payParam, PayType.ALIPAY_QRCODE.getChannelCode(), orderRequestData);
    }

    /**
     * Shared by the create and update paths. A non-empty URL opens QRCodePayDialog with the QR
     * code pay icon, and an empty one cancels the payment.
     */
    private void startPay(PayParam payParam, String payUrl) {
        LogUtil.iT(TAG, "onSuccess,payUrl: " + payUrl);
        if (!TextUtils.isEmpty(payUrl)) {
            // The dialog gets the shared callback and reports the payment outcome itself.
            new QRCodePayDialog(mContext, payUrl, PayType.ALIPAY_QRCODE.getPayIcon(), payParam, callback).show();
        } else {
            LogUtil.iT(TAG, "payUrl 为空，请检查配置: ");
            onPayCancel();
        }

    }

    private void queryOnResume(InvokeThirdPayCallback invokeThirdPayCallback) {
        if (invokeThirdPayCallback != null) {
            invokeThirdPayCallback.queryOnResume();
        }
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
