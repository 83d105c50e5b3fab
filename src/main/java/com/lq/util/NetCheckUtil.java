package com.lq.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * 网络检测用到的工具方法
 */
public class NetCheckUtil {
    // 两次点击间隔小于该值视为重复点击
    private static final long DOUBLE_CLICK_TIME = 1000;
    private static long lastClickTime;

    public static void iT(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 判断两次点击间隔是否小于 DOUBLE_CLICK_TIME，只记录被接受的点击
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < DOUBLE_CLICK_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
