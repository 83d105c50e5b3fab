/*
 * Lazily created singleton that hands an anti-addiction notice to AntiAddictionApi so the pay
 * module can show its tip dialog.
 */
package com.wf.sdk.pay.manager;

import android.app.Activity;

import com.wf.sdk.base.antiaddiction.AntiAddictionApi;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;

/**
 * Description: 支付防沉迷
 */
public class PayAntiManager {

    private static PayAntiManager sInstance;

    private PayAntiManager() {
    }

    public static PayAntiManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayAntiManager();
        }
        return sInstance;
    }

    /**
     * Passes the activity, notice and callback straight through. PaymentManager calls this with a
     * null callback when a rejected order carries a notice.
     */
    public void onAntiAddiction(Activity activity, AntiAddiction antiAddiction, IAntiTipCallback antiCallback) {
        AntiAddictionApi.getInstance().showAntiTipDialog(activity, antiAddiction, antiCallback);
    }
}
