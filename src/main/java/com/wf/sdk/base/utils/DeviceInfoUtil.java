/*
 * Collects device, app and network details from Build, PackageManager and ConnectivityManager. The
 * two package lookups share one helper that turns any failure into null, which callers turn into 0
 * or an empty name. The Android id is the only cached value, held in a static field that a caller
 * may overwrite.
 */
package com.wf.sdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * 上报用的设备信息。android id 可被 setAndroidId 替换。
 */
public class DeviceInfoUtil {
    private static String sAndroidId;

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the legacy int field, widened to long here.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that isn't connected yet, reports "none"; any non-Wi-Fi type,
        // Ethernet for example, counts as mobile.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getAndroidId(Context context) {
        // An empty cache triggers a fresh read, so an empty id from DeviceUtil is read again on
        // every call.
        if (TextUtils.isEmpty(sAndroidId)) {
            sAndroidId = DeviceUtil.getAndroidId(context);
        }
        return sAndroidId;
    }

    public static void setAndroidId(String androidId) {
        sAndroidId = androidId;
    }
}
