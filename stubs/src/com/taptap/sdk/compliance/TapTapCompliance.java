/*
 * Stand-in for the TapTap compliance (anti-addiction) module, which cannot be had here. Its
 * player is a verified adult without limits: startup answers 500 (may play), payments are not
 * limited, and a submitted payment is acknowledged. The game's own anti-addiction rules stay with
 * its server.
 */
package com.taptap.sdk.compliance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.Collections;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;

public class TapTapCompliance {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static TapTapComplianceCallback sCallback;
    private static String sUserIdentifier;

    public static void registerComplianceCallback(TapTapComplianceCallback callback) {
        sCallback = callback;
    }

    public static void startup(Activity activity, String userIdentifier) {
        sUserIdentifier = userIdentifier;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sCallback != null) {
                    sCallback.onComplianceResult(500, Collections.<String, Object>emptyMap());
                }
            }
        });
    }

    public static void exit() {
        sUserIdentifier = null;
    }

    public static void checkPaymentLimit(Activity activity, long amount, final TapTapCallback<CheckPaymentResult> callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new CheckPaymentResult(sUserIdentifier != null));
            }
        });
    }

    public static void submitPayment(long amount, final TapTapCallback<JsonElement> callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(JsonNull.INSTANCE);
            }
        });
    }
}
