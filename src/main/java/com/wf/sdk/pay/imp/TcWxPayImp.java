/*
 * Runs a payment through the TC_WE_CHAT channel. pay first checks whether the app package named by
 * PayConstants.WX_PACKAGE_NAME is installed. If sdkOrderId is empty it creates a new order on the
 * client; otherwise it updates the order the server already made. Each order task reports through
 * a ThirdOrderCallback whose success handler reads the "payData" entry of the response's
 * extraParam and opens an H5PayDialog with it. The InvokeThirdPayCallback that pay stores in
 * mCallback is used by every later step, so missing or empty pay data ends in cancel, while a
 * failed order or a missing app ends in orderFail.
 */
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
import com.wf.sdk.pay.dialog.H5PayDialog;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;
import com.wf.sdk.pay.utils.ThirdPayUpdateOrderTask;

import java.util.Map;

///--------------------------------------------------
//微信支付
//
//-------------------------------------------------
public class TcWxPayImp implements IUniversalPay {

    /**
     * Key in the order response's extraParam map whose value is the URL handed to H5PayDialog.
     */
    private final String key_pay_data = "payData";

    private static final String TAG = TcWxPayImp.class.getSimpleName();
    private final Activity mContext;

    /**
     * Cached install result: 0 means not checked yet, otherwise wxInstall or wxNotInstall. It is
     * set on the first pay call and never reset, so this instance does not see a later install or
     * removal of the app.
     */
    private int wxInstallFlag = 0;
    private final int wxInstall = 1;
    private final int wxNotInstall = 2;
    /**
     * Replaced on every pay call, and the order callbacks read this field rather than a captured
     * argument, so results of an earlier order still in progress go to the newest callback.
     */
    private InvokeThirdPayCallback mCallback;

    public TcWxPayImp(Activity context) {
        this.mContext = context;

    }


    @Override
    public void pay(final PayParam param, InvokeThirdPayCallback callback) {
        this.mCallback = callback;
        // Only the first call runs the install check; after that the cached value decides every
        // call, because checkWxInstall never returns 0.
        if (wxInstallFlag == 0)
            wxInstallFlag = checkWxInstall(mContext);
        if (wxInstallFlag == wxInstall) {
            OrderRequestData<BaseVerifyInfo> data = PayUtils.getOrderRequestData(param);
            // A null or empty sdkOrderId means no order exists yet, so the client generates one; a
            // set id means the existing order is updated with the request data.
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


    /**
     * 客户端生成订单
     */
    private void payClient(final PayParam payParam, OrderRequestData<BaseVerifyInfo> requestData) {
        LogUtil.iT(TAG, "payClient");
        ThirdPayGenerateOrderTask task = new ThirdPayGenerateOrderTask();
        task.setGenerateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "onOrderFail msg:" + msg);
                orderFail();
            }

            @Override
            public void onOrderSuccess(ThirdOrderResponseData response) {
                Map<String, String> extraParam = response.extraParam;
                // A null map or a missing key leads to cancel rather than orderFail, because the
                // order call itself succeeded and only the pay data is absent.
                if (extraParam == null || extraParam.get(key_pay_data) == null) {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                    return;
                }
                // Stores the new order id on the caller's PayParam, so a retry with the same
                // object takes the updateOrder path instead of creating a second order.
                payParam.sdkOrderId = response.orderId;
                String payUrl = extraParam.get(key_pay_data);
                // An empty but non-null value passes the check above, ends up here and is
                // cancelled like a missing one.
                if (!TextUtils.isEmpty(payUrl)) {
                    new H5PayDialog(mContext, payUrl, payParam, mCallback).show();
                } else {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                }
            }
        });
        task.generateOrder(mContext, payParam, PayType.TC_WE_CHAT.getChannelCode(), requestData);
    }


    /***
     * 校验微信是否安装
     */
    public int checkWxInstall(Context context) {
        boolean installed = CommonUtils.checkApkExist(context, PayConstants.WX_PACKAGE_NAME);
        if (!installed) {
            return wxNotInstall;
        } else {
            return wxInstall;
        }
    }


    /**
     * 服务器生成订单 更新订单
     */
    private void updateOrder(final PayParam payParam, OrderRequestData<BaseVerifyInfo> requestData) {
        LogUtil.iT(TAG, "updateOrder");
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
                // Same checks as in payClient, but sdkOrderId is not rewritten, since this path
                // only runs when one is already set.
                if (extraParam == null || extraParam.get(key_pay_data) == null) {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                    return;
                }

                String payUrl = extraParam.get(key_pay_data);
                if (!TextUtils.isEmpty(payUrl)) {
                    new H5PayDialog(mContext, payUrl, payParam, mCallback).show();
                } else {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                }
            }
        });
        task.updateOrder(mContext, payParam, PayType.TC_WE_CHAT.getChannelCode(), requestData);
    }

    /**
     * onPayCancel and orderFail both skip a null callback, so a pay call made without one drops
     * every result.
     */
    private void onPayCancel() {
        if (mCallback != null) {
            mCallback.cancel();
        }
    }

    private void orderFail() {
        if (mCallback != null) {
            mCallback.orderFail();
        }
    }

}
