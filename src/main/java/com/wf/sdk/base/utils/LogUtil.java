/*
 * Logs at info level under a prefixed tag, turning a null message into "null".
 */
package com.wf.sdk.base.utils;

import android.util.Log;

public class LogUtil {
    private static final String PREFIX = "WFSDK-";

    public static void iT(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }
}
