/*
 * Wraps the secure keyboard library's PopwinSoftkeyboard behind the secureKeyboard init flag.
 * initSoftKeyboard attaches the keyboard to an EditText only when that flag equals 1, and
 * dismissSoftKeyboard closes it and clears the window's FLAG_SECURE.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.ResUtil;

public class SoftKeyboardUtils {

    /**
     * 初始化安全键盘
     * @param context
     * @param editText
     * @return
     */
    public static PopwinSoftkeyboard initSoftKeyboard(Activity context,EditText editText){
        // 是否需要安全键盘
        boolean needSecureSoftKeyboard = needSecureKeyboard();
        // This stays null when the flag is off, so callers must handle a null keyboard.
        // dismissSoftKeyboard already does.
        PopwinSoftkeyboard popwinSoftkeyboard = null;
        // 初始化键盘
        if (needSecureSoftKeyboard) {
            popwinSoftkeyboard = PopwinSoftkeyboard.getInstance(context).initEditText(editText, true, true, false, false, 11).setTitle(ResUtil.getStringValue(context,"account_security_keyboard"));
        }
        return popwinSoftkeyboard;
    }

    /**
     * 收起安全键盘
     * @param context
     * @param popwinSoftkeyboard
     */
    public static void dismissSoftKeyboard(Activity context, PopwinSoftkeyboard popwinSoftkeyboard) {
        if (context != null) {
            // FLAG_SECURE is cleared even when no keyboard is showing. A null activity skips only
            // this step.
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // 键盘正打开则收起
        if (popwinSoftkeyboard != null && popwinSoftkeyboard.isShowing()) {
            popwinSoftkeyboard.dismiss();
        }
    }

    /**
     * 是否使用安全键盘
     *
     * @return
     */
    public static boolean needSecureKeyboard() {
        return AccountManager.getInstance().getInitData().secureKeyboard == 1;
    }

}
