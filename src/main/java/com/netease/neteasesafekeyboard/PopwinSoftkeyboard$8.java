/*
 * Focus listener that acts only when its view gains focus: it binds that view with attachView,
 * then calls show with it. Losing focus does nothing.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$8 implements View.OnFocusChangeListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$8(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            PopwinSoftkeyboard.attachView(this.popup, v);
            this.popup.show(v);
        }
    }
}
