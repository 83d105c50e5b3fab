package com.taptap.sdk.core;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the TapTap SDK (core), which cannot be had here: keeps the options and the
 * application context that the login and compliance stand-ins use.
 */
public class TapTapSdk {
    private static TapTapSdkOptions sOptions;
    private static Object[] sModuleOptions;
    private static Context sContext;

    public static void init(Activity activity, TapTapSdkOptions options, Object... moduleOptions) {
        sContext = activity.getApplicationContext();
        sOptions = options;
        sModuleOptions = moduleOptions;
    }

    /** The application context given to init, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
