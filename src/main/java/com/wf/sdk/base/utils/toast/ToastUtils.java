/*
 * Shows a short toast placed by the current style's gravity. On the main thread it runs directly;
 * from any other thread it is posted to the main thread.
 */
package com.wf.sdk.base.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.utils.toast.style.BlackToastStyle;

/**
 * 吐司：使用 BaseLibManager 保存的应用 Context，可在任意线程调用。
 */
public class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static BlackToastStyle sStyle = new BlackToastStyle();

    public static void setStyle(BlackToastStyle style) {
        sStyle = style;
    }

    public static void show(final String text) {
        // The context is read on the calling thread before the empty check, and the posted
        // runnable captures it.
        final Context context = BaseLibManager.getInstance().getContext();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable showToast = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                toast.setGravity(sStyle.getGravity(), 0, 0);
                toast.show();
            }
        };
        // A Toast must be created on a Looper thread; comparing loopers avoids an extra post when
        // the call is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            sHandler.post(showToast);
        }
    }
}
