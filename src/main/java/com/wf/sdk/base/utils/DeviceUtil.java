/*
 * Reads device facts directly from system settings, Build, resources and ConnectivityManager, with
 * no caching.
 */
package com.wf.sdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class DeviceUtil {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, which DeviceInfoUtil treats as not cached.
        return id == null ? "" : id;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 语言_国家，例如 zh_CN
     */
    public static String getLanCountry(Context context) {
        // Uses the deprecated Configuration.locale, which is the primary locale. A locale with no
        // country gives a trailing underscore, as in "zh_".
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
