/*
 * Compile-only stand-in for the keyboard's letters view: its building code is hidden, so nothing
 * makes one; show and disMiss make it visible and gone.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AbcVirtualKeyboardView extends LinearLayout {
    public AbcVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void disMiss() {
        setVisibility(GONE);
    }
}
