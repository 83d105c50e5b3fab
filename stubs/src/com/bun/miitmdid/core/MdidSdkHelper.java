/*
 * Stand-in for the MSA OAID SDK's helper (the vendor's AAR is not on Maven Central). It answers
 * as a device that offers no OAID: InitSdk returns the "cert not init" code until InitCert has
 * accepted a certificate and then the "device not supported" code, and an OAID permission request
 * is denied.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

public class MdidSdkHelper {
    private static final int DEVICE_NOT_SUPPORTED = 1008612;
    private static final int CERT_NOT_INIT = 1008616;
    private static boolean certInit;

    /**
     * Accepts any certificate text that is not empty.
     */
    public static boolean InitCert(Context context, String certPem) {
        certInit = !TextUtils.isEmpty(certPem);
        return certInit;
    }

    /**
     * InitSdk answers at once, so there is nothing to time out.
     */
    public static void setGlobalTimeout(long timeoutMillis) {
    }

    public static int InitSdk(Context context, boolean logOn, boolean getOaid, boolean getVaid, boolean getAaid,
                              IIdentifierListener listener) {
        return certInit ? DEVICE_NOT_SUPPORTED : CERT_NOT_INIT;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onDenied(Collections.<String>emptyList());
    }
}
