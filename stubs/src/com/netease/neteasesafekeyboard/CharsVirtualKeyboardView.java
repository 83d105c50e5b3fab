/*
 * Compile-only stand-in for the keyboard's symbols view: its building code is hidden, so nothing
 * makes one; a hides it and b shows it, as the listeners pair them with the other views.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CharsVirtualKeyboardView extends LinearLayout {
    public CharsVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        setVisibility(GONE);
    }

    public void b() {
        setVisibility(VISIBLE);
    }
}
