/*
 * Shows a short message in a named custom layout at the screen center. The single shared instance
 * keeps the last toast so that each new message cancels it first.
 */
package com.lq.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 网络检测页面的提示，显示在屏幕中间
 */
public class ToastUtil {
    private static ToastUtil mInstance;
    private final Context mContext;
    private Toast mToast;

    private ToastUtil(Context context) {
        // The application context is kept, so the shared instance holds on to no activity.
        mContext = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        // Only the context of the first call is used; later calls ignore theirs.
        if (mInstance == null) {
            mInstance = new ToastUtil(context);
        }
        return mInstance;
    }

    public void showPosition(String msg) {
        // Cancelling first makes a new message replace the shown one at once instead of queuing
        // behind it.
        if (mToast != null) {
            mToast.cancel();
        }
        View view = LayoutInflater.from(mContext).inflate(UNUtil.getLayoutId(mContext, "new_data_toast"), null);
        TextView tvMessage = (TextView) UNUtil.getViewByRootView(view, mContext, "new_data_toast_message");
        tvMessage.setText(msg);
        mToast = new Toast(mContext);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
