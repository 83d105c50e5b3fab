package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

/**
 * Class description：
 * Tc 支付宝
 */
public class TcAliPayImp implements IUniversalPay {
    private static final String TAG = TcAliPayImp.class.getSimpleName();

    private final String key_pay_data = "payData";
    private final Activity mContext;
    private InvokeThirdPayCallback mCallback;

    /**
     * Cached install state: 0 means not yet checked, otherwise it holds install or notInstall from
     * checkInstall. Once set, it is never recomputed for this instance.
     */
    private int aliInstallFlag = 0;
    private final int install = 1;
    private final int notInstall = 2;

    public TcAliPayImp(Activity activity) {
        this.mContext = activity;
    }


    @Override
    public void pay(final PayParam data, InvokeThirdPayCallback invokeThirdPayCallback) {
        this.mCallback = invokeThirdPayCallback;

        // Only the first pay call asks the package manager; later calls reuse the stored flag.
        if (aliInstallFlag == 0)
            aliInstallFlag = checkInstall(mContext);

        // Any value other than install stops here, before an order request is built.
        if (aliInstallFlag != install) {
            orderFail();
            CommonUtils.showToast(mContext, ResUtil.getStringValue(mContext, "sdk_pay_no_install_ali"));
            return;
        }
        OrderRequestData<BaseVerifyInfo> orderRequestData = PayUtils.getOrderRequestData(data);
        // A null or empty sdkOrderId creates a new server order; a set one updates that order.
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
                if (extraParam != null && extraParam.get(key_pay_data) != null) {
                    // Writing the new id onto the caller's PayParam sends a repeat pay with the
                    // same object down the update branch.
                    payParam.sdkOrderId = data.orderId;
                    String payUrl = extraParam.get(key_pay_data);
                    if (!TextUtils.isEmpty(payUrl)) {
                        if (payUrl.startsWith("http")) {
                            new H5PayDialog(mContext, payUrl, payParam, mCallback).show();
                        } else if ((payUrl.startsWith("alipays://")) || (payUrl.startsWith("alipay://"))) {
                            // Hands the deep link to the system to open the Alipay app.
                            // startActivity returns no payment result, so queryOnResume asks the
                            // caller to check the order once this activity resumes.
                            Intent aliIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(payUrl));
                            mContext.startActivity(aliIntent);
                            queryOnResume();
                        }
                    } else {
                        LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                        onPayCancel();
                    }
                } else {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                }
            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        task.generateOrder(mContext, payParam, PayType.TC_ALIPAY.getChannelCode(), orderRequestData);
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
                // The update path keeps the sdkOrderId that was passed in. Null data and an empty
                // string both cancel.
                if (extraParam != null && extraParam.get(key_pay_data) != null) {
                    String payUrl = extraParam.get(key_pay_data);
                    if (!TextUtils.isEmpty(payUrl)) {
                        // Same prefix dispatch as the create path.
                        if (payUrl.startsWith("http")) {
                            new H5PayDialog(mContext, payUrl, payParam, mCallback).show();
                        } else if ((payUrl.startsWith("alipays://")) || (payUrl.startsWith("alipay://"))) {
                            Intent aliIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(payUrl));
                            mContext.startActivity(aliIntent);
                            queryOnResume();
                        }
                    } else {
                        LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                        onPayCancel();
                    }
                } else {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                }
            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        task.updateOrder(mContext, payParam, PayType.TC_ALIPAY.getChannelCode(), orderRequestData);
    }

    /**
     * Returns install when the package named by PayConstants.Ali_PACKAGE_NAME is present and
     * notInstall otherwise. It never returns 0, so one call settles the cached flag.
     */
    public int checkInstall(Context context) {
        if (!CommonUtils.checkApkExist(context, PayConstants.Ali_PACKAGE_NAME)) {
            return notInstall;
        } else {
            return install;
        }
    }


    /**
     * 支付取消
     *
     */
    private void onPayCancel() {
        if (mCallback != null) {
            mCallback.cancel();
        }
    }

    /**
     * 查询订单
     *
     */
    private void queryOnResume() {
        if (mCallback != null) {
            mCallback.queryOnResume();
        }
    }

    /**
     * 订单生成失败
     */
    private void orderFail() {
        if (mCallback != null) {
            mCallback.orderFail();
        }
    }
}
