/*
 * Payment adapter that forwards each pay request to the OfficialSdk singleton, where the
 * payment-limit check and the payment itself run. The constructor keeps nothing from its Activity
 * argument.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Context;

import com.wf.sdk.adapter.PluginPayAdapter;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.PurchaseSdkParam;

/**
 * 支付适配层
 */
public class OfficialPay extends PluginPayAdapter {

    public OfficialPay(Activity activity) {

    }

    @Override
    public void pay(PayInfo payInfo) {
        // 具体渠道的支付
        OfficialSdk.getInstance().pay(payInfo);
    }

    @Override
    public String getPurchaseSdkInfo(Context context) {
        return PurchaseSdkParam.getPurchaseSdkInfo(context, "");
    }
}
