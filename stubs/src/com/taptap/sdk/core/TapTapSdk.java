/*
 * Stand-in for the TapTap SDK (core), which cannot be had here: keeps the application context
 * that the login stand-in uses.
 */
package com.taptap.sdk.core;

import android.app.Activity;
import android.content.Context;

public class TapTapSdk {
    private static Context sContext;

    public static void init(Activity activity, TapTapSdkOptions options, Object... moduleOptions) {
        sContext = activity.getApplicationContext();
    }

    /** The application context given to init, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
