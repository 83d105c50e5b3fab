package com.wf.sdk.adapter;

import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.UserRoleInfo;

/**
 * A channel's SDK: its login, role events and payment, with the payment outcome handed on to the
 * game through the core.
 */
public abstract class ChannelSdkAdapter {
    private static final String TAG = ChannelSdkAdapter.class.getSimpleName();

    protected ChannelSdkAdapter(String channelName) {
        LogUtil.iT(TAG, "channel sdk " + channelName);
    }

    public abstract void login();

    public abstract void submitExtraData(int type, UserRoleInfo userRoleInfo);

    public abstract void pay(PayInfo payInfo);

    /**
     * For a channel whose payment starts from an order the SDK server created for it.
     */
    protected abstract void parseChannelPayInfo(ThirdOrderResponseData thirdOrderResponseData);

    protected void onChannelPaySuccess(PayInfo payInfo) {
        CnSdkImpl.getInstance().onPaySuccess(payInfo);
    }

    /**
     * A failed, refused or cancelled payment.
     */
    protected void onChannelPayFail(String msg) {
        CnSdkImpl.getInstance().onPayFail(msg);
    }
}
