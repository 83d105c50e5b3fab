/*
 * Adds one info-log helper to the methods inherited from the base utility class.
 */
package com.lq.util;

import android.util.Log;

import com.wf.sdk.base.utils.CommonUtils;

/**
 * 网络检测用到的工具方法，与基础库的 CommonUtils 相同
 */
public class NetCheckUtil extends CommonUtils {

    /**
     * String.valueOf turns a null msg into the text "null" before it is logged.
     */
    public static void iT(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
