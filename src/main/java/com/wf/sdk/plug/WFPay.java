/*
 * Takes the game's purchase requests and hands them to the channel's pay plug-in through
 * CnSdkImpl. pay builds the PayInfo from the last role event on the caller's thread. It then looks
 * up the plug-in inside the task that runs on the main thread, so whichever plug-in exists when
 * that task runs is used. deliverySuccess only forwards to the ICompleteOrder registered with
 * setCompleteOrder.
 */
package com.wf.sdk.plug;

import com.wf.sdk.adapter.PluginPayAdapter;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.ICompleteOrder;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * Payment as the game calls it.
 */
public class WFPay {
    private static final String TAG = WFPay.class.getSimpleName();
    private static WFPay sInstance;
    private ICompleteOrder completeOrder;

    private WFPay() {
    }

    public static WFPay getInstance() {
        if (sInstance == null) {
            sInstance = new WFPay();
        }
        return sInstance;
    }

    public void setCompleteOrder(ICompleteOrder completeOrder) {
        this.completeOrder = completeOrder;
    }

    /**
     * Pays for the role of the game's last role event. Without a pay plug-in the payment fails.
     */
    public void pay(WFPayParams params) {
        WFUserRoleInfo role = CnSdkImpl.getInstance().getRoleInfo();
        // Without a role event, the server, zone and role ids are null; with one, the int ids
        // become strings, so zone 12 becomes "12".
        final PayInfo payInfo = new PayInfo(params.getWfProductId(), params.getCpProductName(), params.getCpPrice(),
                params.getCpExtension(), params.getCpPayNotifyUrl(),
                role == null ? null : String.valueOf(role.getServerID()),
                role == null ? null : String.valueOf(role.getZoneId()),
                role == null ? null : role.getRoleID());
        CnSdkImpl.getInstance().runOnMainThread(() -> {
            PluginPayAdapter pay = CnSdkImpl.getInstance().getPay();
            // The plug-in is null before the agreement in initSDK is accepted, after release, or
            // when the settings name no class that loads; the game then gets onResult code 11.
            if (pay == null) {
                CnSdkImpl.getInstance().onPayFail("no pay plug-in");
            } else {
                pay.pay(payInfo);
            }
        });
    }

    /**
     * The game has delivered the goods, which completes (consumes) the order.
     */
    public void deliverySuccess(int successType) {
        LogUtil.iT(TAG, "deliverySuccess " + successType);
        // Without a registered callback, the delivery is only logged.
        if (completeOrder != null) {
            completeOrder.onConsume();
        }
    }
}
