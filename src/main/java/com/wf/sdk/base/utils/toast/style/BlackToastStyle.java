/*
 * Supplies the gravity for a toast style; it always answers Gravity.CENTER and keeps no state.
 */
package com.wf.sdk.base.utils.toast.style;

import android.view.Gravity;

/**
 * 居中显示的吐司样式。
 */
public class BlackToastStyle {
    public int getGravity() {
        return Gravity.CENTER;
    }
}
