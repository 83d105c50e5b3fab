/*
 * Runs a scan-to-pay through the WECHAT_NATIVE channel, with no check for an installed app. pay
 * generates an order on the client when sdkOrderId is empty and updates the existing order
 * otherwise. Each task's success handler takes the "sdkUrl" entry of the response's extraParam and
 * passes it to startPay, which shows a QRCodePayDialog with the channel's pay icon. The callback
 * field set by pay is read by every later step: a missing URL ends in cancel, and a failed order
 * ends in orderFail.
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

//---------------------------------------------------------
//
//微信扫码支付
//
//--------------------------------------------------------

public class WechatQRCodeImp implements IUniversalPay {

    private static final String TAG = WechatQRCodeImp.class.getSimpleName();
    private final Activity mContext;
    /**
     * Overwritten by each pay call and read later by the order callbacks, so results go to
     * whichever callback the most recent pay call supplied.
     */
    private InvokeThirdPayCallback callback;

    /**
     * Key in extraParam whose value is the URL the QR dialog is built from.
     */
    private final String sdkUrl = "sdkUrl";

    public WechatQRCodeImp(Activity context) {
        this.mContext = context;

    }

    @Override
    public void pay(PayParam payParam, InvokeThirdPayCallback callback) {
        this.callback = callback;
        final OrderRequestData<BaseVerifyInfo> data = PayUtils.getOrderRequestData(payParam);
        // A null or empty sdkOrderId means no order yet, so one is generated; a set id means the
        // order is updated instead.
        if (TextUtils.isEmpty(payParam.sdkOrderId)) {
            payClient(payParam, data);
        } else {
            updateOrder(payParam, data);
        }


    }

    /**
     * 客户端生成订单
     */
    private void payClient(final PayParam payParam, final OrderRequestData<BaseVerifyInfo> data) {
        ThirdPayGenerateOrderTask task = new ThirdPayGenerateOrderTask();
        task.setGenerateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }

            @Override
            public void onOrderSuccess(ThirdOrderResponseData response) {
                Map<String, String> extraParam = response.extraParam;
                // Only a null map or a null value is caught here; an empty string goes on to
                // startPay, which cancels on it.
                if (extraParam == null || extraParam.get(sdkUrl) == null) {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                    return;
                }
                // Saving the returned id on the caller's PayParam makes a later pay with the same
                // object take the update path.
                payParam.sdkOrderId = response.orderId;

                String payUrl = extraParam.get(sdkUrl);
                startPay(payParam, payUrl);

            }
        });
        task.generateOrder(mContext, payParam, PayType.WECHAT_NATIVE.getChannelCode(), data);
    }


    /**
     * 服务器生成订单 更新订单
     */
    private void updateOrder(final PayParam payParam, final OrderRequestData<BaseVerifyInfo> data) {
        ThirdPayUpdateOrderTask task = new ThirdPayUpdateOrderTask();
        task.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }

            @Override
            public void onOrderSuccess(ThirdOrderResponseData response) {
                Map<String, String> extraParam = response.extraParam;
                // The update path keeps the existing sdkOrderId, so only the URL is read from the
                // response.
                if (extraParam == null || extraParam.get(sdkUrl) == null) {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                    return;
                }
                String payUrl = extraParam.get(sdkUrl);
                startPay(payParam, payUrl);
            }
        });
        task.updateOrder(mContext, payParam, PayType.WECHAT_NATIVE.getChannelCode(), data);
    }


    /**
     * Shared by both order paths. An empty value that passed the null check ends here and cancels
     * the payment, as a missing one does.
     */
    private void startPay(PayParam payParam, String payUrl) {
        LogUtil.iT(TAG, "onSuccess,payUrl: " + payUrl);
        if (!TextUtils.isEmpty(payUrl)) {
            new QRCodePayDialog(mContext, payUrl, PayType.WECHAT_NATIVE.getPayIcon(), payParam, callback).show();
        } else {
            LogUtil.iT(TAG, "payUrl 为空，请检查配置: ");
            onPayCancel();
        }
    }

    private void queryOnResume(InvokeThirdPayCallback callback) {
        if (callback != null) {
            callback.queryOnResume();
        }
    }


    /**
     * Skips a null callback, so without one the cancel is dropped; orderFail below does the same.
     */
    private void onPayCancel() {
        if (callback != null) {
            callback.cancel();
        }
    }

    private void orderFail() {
        if (callback != null) {
            callback.orderFail();
        }
    }


}
