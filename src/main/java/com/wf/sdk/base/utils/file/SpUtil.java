/*
 * Keeps the accepted agreement version, the saved agreement answer and a logout flag in one
 * private preferences file, opened again on each call. Every write uses apply, which returns
 * before the data reaches disk.
 */
package com.wf.sdk.base.utils.file;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String SP_NAME = "wf_sdk_base";
    private static final String KEY_TERMS_VERSION = "terms_version";
    private static final String KEY_USER_AGREEMENT = "user_agreement_data";
    private static final String KEY_LOGOUT = "logout";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getTermsVersion(Context context) {
        // Gives 0 until a version has been stored.
        return sp(context).getInt(KEY_TERMS_VERSION, 0);
    }

    public static void setTermsVersion(Context context, int version) {
        sp(context).edit().putInt(KEY_TERMS_VERSION, version).apply();
    }

    public static String getUserAgreementData(Context context) {
        // Gives null until setUserAgreementData has stored text; passing null to that setter
        // removes the key.
        return sp(context).getString(KEY_USER_AGREEMENT, null);
    }

    public static void setUserAgreementData(Context context, String data) {
        sp(context).edit().putString(KEY_USER_AGREEMENT, data).apply();
    }

    public static boolean getLogout(Context context) {
        return sp(context).getBoolean(KEY_LOGOUT, false);
    }

    public static void setLogout(Context context, boolean logout) {
        sp(context).edit().putBoolean(KEY_LOGOUT, logout).apply();
    }
}
