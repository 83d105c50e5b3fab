package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

/**
 * Stand-in for the MSA OAID SDK's helper (the vendor's AAR is not on Maven Central). It answers
 * as a device that offers no OAID: InitSdk returns the SDK's "device not supported" code, and an
 * OAID permission request is denied.
 */
public class MdidSdkHelper {
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Accepts any certificate text that is not empty.
     */
    public static boolean InitCert(Context context, String certPem) {
        return !TextUtils.isEmpty(certPem);
    }

    /**
     * InitSdk answers at once, so there is nothing to time out.
     */
    public static void setGlobalTimeout(long timeoutMillis) {
    }

    public static int InitSdk(Context context, boolean logOn, boolean getOaid, boolean getVaid, boolean getAaid,
                              IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onDenied(Collections.<String>emptyList());
    }
}
