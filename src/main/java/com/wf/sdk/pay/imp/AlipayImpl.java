/*
 * Pays through the native Alipay SDK. pay tags the order request with QUICK_MSECURITY_PAY verify
 * info and either creates a server order or updates the one named by sdkOrderId. On success it
 * takes the order string stored under sdkUrl in extraParam. dealResult hands that string to the
 * SDK's PayTask on a worker thread and posts the raw result as an SDK_PAY_FLAG message to
 * mHandler, which runs on the main looper. payResult parses the status and reports through the
 * shared callback field, which each pay call replaces: a 9000 or 8000 status asks the caller to
 * query the order, and every other outcome, including a parse error, is reported as a cancel.
 */
package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.wf.sdk.base.pay.model.AlipayVerifyInfo;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.thread.ThreadManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.imp.alipay.PayResult;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;
import com.wf.sdk.pay.utils.ThirdPayUpdateOrderTask;

import java.util.Map;

/**
 * Class description：
 * 支付宝 SDK支付
 */
public class AlipayImpl implements IUniversalPay {
    private final String key_sdk_url = "sdkUrl";
    private static final String TAG = AlipayImpl.class.getSimpleName();
    /**
     * Message what value marking an Alipay result; mHandler treats any other value as a cancel.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final String PAY_WAY_ALIPTY = "QUICK_MSECURITY_PAY";
    private static final String ALIPAY_CODE = "alipay";

    private Activity mContext;
    private InvokeThirdPayCallback callback;
    /**
     * Bound to the main looper, so payResult and the callback methods run on the main thread even
     * though dealResult posts from a worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.iT(TAG, "msg.what=" + msg.what);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    LogUtil.iT(TAG, "msg =" + msg.what);
                    payResult(msg);
                    break;
                default:
                    onPayCancel();
                    break;
            }
        }
    };

    public AlipayImpl(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void pay(final PayParam data, InvokeThirdPayCallback invokeThirdPayCallback) {
        callback = invokeThirdPayCallback;
        LogUtil.iT(TAG, "pay: data" + data);
        final AlipayVerifyInfo payWay = new AlipayVerifyInfo(PAY_WAY_ALIPTY);
        OrderRequestData<BaseVerifyInfo> orderRequestData = PayUtils.getOrderRequestData(data);
        orderRequestData.verifyInfo = payWay;
        // A null or empty sdkOrderId creates a new server order; a set one updates that order.
        if (TextUtils.isEmpty(data.sdkOrderId)) {
            payClient(data, orderRequestData);
        } else {
            updateOrder(data, orderRequestData);
        }
    }

    private void payClient(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        ThirdPayGenerateOrderTask task = new ThirdPayGenerateOrderTask();
        task.setGenerateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData data) {
                final Map<String, String> extraParam = data.extraParam;
                if (extraParam != null && extraParam.get(key_sdk_url) != null) {
                    // Saving the server's order id on the caller's PayParam sends a later pay with
                    // the same object down the update branch.
                    payParam.sdkOrderId = data.orderId;
                    // Here the value under sdkUrl is not a page URL; it is passed to PayTask as
                    // the payment info string.
                    dealResult(extraParam.get(key_sdk_url));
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
        task.generateOrder(mContext, payParam, PayType.ALI_SDK.getChannelCode(), orderRequestData);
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
                final Map<String, String> extraParam = data.extraParam;
                if (extraParam != null && extraParam.get(key_sdk_url) != null) {
                    // Same handling as the create path, except the id is not rewritten because the
                    // order already has one.
                    dealResult(extraParam.get(key_sdk_url));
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
        task.updateOrder(mContext, payParam, PayType.ALI_SDK.getChannelCode(), orderRequestData);
    }


    /**
     * 调用支付宝API进行支付
     *
     * @param payInfo 支付信息
     */
    private void dealResult(final String payInfo) {
        /**
         * 在后台线程中调用，结果通过 mHandler 回到主线程
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // PayTask.pay blocks until the Alipay flow returns, which is why it runs on the
                // worker thread rather than the main thread.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The raw result string travels in msg.obj, and payResult casts it back to String.
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        ThreadManager.getMaxPriority().execute(payRunnable);
    }

    /**
     * 支付宝返回的结果
     */
    private void payResult(Message msg) {
        LogUtil.iT(TAG, "msg.obj =" + msg.obj);
        try {
            // A non-String obj throws ClassCastException, and that or any exception from parsing
            // lands in the catch below and is reported as a cancel.
            PayResult payResult = new PayResult((String) msg.obj);

            String resultStatus = payResult.getResultStatus();
            LogUtil.iT(TAG, "resultStatus" + resultStatus);
//          判断resultStatus 为9000或8000则视为支付成功
            if (TextUtils.equals(resultStatus, "9000") || "8000".equals(resultStatus)) {
                // 查询后端订单最终状态
                onPaySuccess();

//              以下为支付宝返回的错误码
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // Status 6001 and every other status take the same cancel route. TextUtils.equals
                // and "8000".equals are both null-safe, so a missing status ends here too.
                onPayCancel();
            } else {
                onPayCancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onPayCancel();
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
     * 支付成功
     */
    private void onPaySuccess() {
        // A success is passed on as onQuery, not as a final result, so the callback decides the
        // outcome.
        if (callback != null) {
            callback.onQuery();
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
