package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.constants.PayConstants;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.dialog.H5ShowPayDialog;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;
import com.wf.sdk.pay.utils.ThirdPayUpdateOrderTask;

import java.util.Map;

public class XzWxH5Imp implements IUniversalPay {
    private static final String TAG = XzWxH5Imp.class.getSimpleName();
    private Activity mContext;
    /**
     * 0 means unchecked. It is set once from checkWxInstall and never reset, so the first result
     * holds for this instance's lifetime.
     */
    private int wxInstallFlag = 0;
    private final int wxInstall = 1;
    private final int wxNotInstall = 2;
    private final String key_tn = "tn";
    private InvokeThirdPayCallback callback;

    public XzWxH5Imp(Activity context) {
        this.mContext = context;
    }

    @Override
    public void pay(final PayParam param, InvokeThirdPayCallback callback) {
        this.callback = callback;
        if (wxInstallFlag == 0)
            wxInstallFlag = checkWxInstall(mContext);
        if (wxInstallFlag == wxInstall) {
            OrderRequestData<BaseVerifyInfo> data = PayUtils.getOrderRequestData(param);
            // An empty sdkOrderId means a new order is created; a set one means the order the
            // server already made is updated.
            if (TextUtils.isEmpty(param.sdkOrderId)) {
                payClient(param, data);
            } else {
                updateOrder(param, data);
            }
        } else {
            //微信未安装
            orderFail();
            CommonUtils.showToast(mContext, ResUtil.getStringValue(mContext, "base_no_install_wx"));
        }
    }


    private void payClient(final PayParam payParam, OrderRequestData<BaseVerifyInfo> requestData) {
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
                // A null map or a null tn cancels here; an empty tn passes this check and is
                // cancelled later in startPay.
                if (extraParam == null || extraParam.get(key_tn) == null) {
                    LogUtil.iT(TAG, "tn 为空，请检查配置: ");
                    onPayCancel();
                    return;
                }
                // Records the new order id on the caller's PayParam, so a repeat pay with the same
                // object updates this order instead of creating another.
                payParam.sdkOrderId = response.orderId;
                String tn = extraParam.get(key_tn);
                startPay(payParam, tn);

            }
        });
        task.generateOrder(mContext, payParam, PayType.XZ_WX_H5.getChannelCode(), requestData);

    }


    /**
     * 服务器生成订单 更新订单
     */
    private void updateOrder(final PayParam payParam, OrderRequestData<BaseVerifyInfo> requestData) {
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
                if (extraParam == null || extraParam.get(key_tn) == null) {
                    LogUtil.iT(TAG, "tn 为空，请检查配置: ");
                    onPayCancel();
                    return;
                }
                // No sdkOrderId write here, since this path only runs when one is already set.
                String tn = extraParam.get(key_tn);
                startPay(payParam, tn);
            }
        });
        task.updateOrder(mContext, payParam, PayType.XZ_WX_H5.getChannelCode(), requestData);

    }

    private void startPay(PayParam payParam, String payUrl) {
        LogUtil.iT(TAG, "onSuccess,payUrl: " + payUrl);
        if (!TextUtils.isEmpty(payUrl)) {
            if (payUrl.startsWith("weixin://")) {
                //调起微信支付
                CommonUtils.openBrowser(mContext, payUrl);
                // No dialog is shown on this route, so the callback's queryOnResume is called,
                // leaving the result check to that callback.
                queryOnResume(callback);
            } else {
                new H5ShowPayDialog(mContext, payUrl, payParam, callback).show();
            }
        } else {
            // An empty but non-null value that passed the null check ends here and cancels, as a
            // missing one does.
            LogUtil.iT(TAG, "payUrl 为空，请检查配置: ");
            onPayCancel();
        }

    }

    /**
     * The parameter is only ever passed the callback field, so both refer to the same object.
     */
    private void queryOnResume(InvokeThirdPayCallback callback) {
        if (callback != null) {
            callback.queryOnResume();
        }
    }


    /***
     * 校验微信是否安装
     */
    public int checkWxInstall(Context context) {
        // Maps the boolean to wxInstall or wxNotInstall and never returns 0, so pay's 0 check runs
        // this only once.
        boolean installed = CommonUtils.checkApkExist(context, PayConstants.WX_PACKAGE_NAME);
        if (!installed) {
            return wxNotInstall;
        } else {
            return wxInstall;
        }
    }


    private void onPayCancel() {
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Skips a null callback, as onPayCancel does, so without one the failure is dropped.
     */
    private void orderFail() {
        if (callback != null) {
            callback.orderFail();
        }
    }
}
