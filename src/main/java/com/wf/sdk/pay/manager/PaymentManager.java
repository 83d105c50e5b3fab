/*
 * Front door of the pay flow. pay() stores the caller's PayCallback and starts
 * UniversalPayActivity with the PayParam. The pay screens later report back through onPaySuc,
 * onCancel or onFailed, which forward to that stored callback. It also turns a rejected order
 * response into either the anti-addiction dialog or a toast. The lazily created singleton holds
 * one callback at a time, so a second pay() replaces the first caller's listener.
 */
package com.wf.sdk.pay.manager;

import android.app.Activity;
import android.content.Intent;

import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.pay.activities.UniversalPayActivity;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.PayCallback;
import com.wf.sdk.pay.constants.PayConstants;

public class PaymentManager {
    private static PaymentManager instance = null;

    private PaymentManager() {

    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    //防沉迷
    public void onAntiAddiction(Activity activity, AntiAddiction antiAddiction, IAntiTipCallback antiCallback) {
        PayAntiManager.getInstance().onAntiAddiction(activity, antiAddiction, antiCallback);
    }

    //防沉迷
    public void onAntiAddition(Activity activity, ResponseResult<ThirdOrderResponseData> result) {
        // The dialog appears only when the response carries a notice flagged showWindow. A null
        // data or notice falls through to a toast built from the response code and tips.
        if (result.data != null && result.data.antiAddiction != null && result.data.antiAddiction.showWindow) {
            onAntiAddiction(activity, result.data.antiAddiction, null);
        } else {
            CommonUtils.showToast(activity, CommonUtils.formatTips(result.code, result.tips));
        }
    }

    private PayCallback mPayCallback;

    public void setPayCallback(PayCallback mPayCallback) {
        this.mPayCallback = mPayCallback;
    }

    public void pay(Activity activity, PayParam payParam, PayCallback callback) {
        setPayCallback(callback);
        Intent intent = new Intent(activity, UniversalPayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PayConstants.PAY_PARAMS, payParam);
        activity.startActivity(intent);
    }

    /**
     * Each forwarder does nothing when no callback has been set.
     */
    public void onPaySuc(PayParam payParam) {
        if (this.mPayCallback != null) {
            this.mPayCallback.onSuccess(payParam);
        }
    }

    public void onCancel() {
        if (this.mPayCallback != null) {
            this.mPayCallback.onCancel();
        }
    }

    public void onFailed(int errCode, String msg) {
        if (this.mPayCallback != null) {
            this.mPayCallback.onFailed(errCode, msg);
        }
    }
}
