/*
 * Compile-only stand-in for the keyboard's number view: its building code is hidden, so nothing
 * makes one; show makes it visible.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NumVirtualKeyboardView extends LinearLayout {
    public NumVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
