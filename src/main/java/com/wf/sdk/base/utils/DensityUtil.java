/*
 * Forwards dp-to-pixel and pixel-to-dp conversion straight to CommonUtils, adding no logic of its
 * own.
 */
package com.wf.sdk.base.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return CommonUtils.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return CommonUtils.px2dip(context, pxValue);
    }
}
