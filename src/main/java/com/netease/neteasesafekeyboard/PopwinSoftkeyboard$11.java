/*
 * Click handler that shows the popup's number keyboard view, then calls a() on its chars keyboard
 * view, reading both through static getters.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$11 implements View.OnClickListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$11(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onClick(View v) {
        PopwinSoftkeyboard.getNumKeyboard(this.popup).show();
        PopwinSoftkeyboard.getCharsKeyboard(this.popup).a();
    }
}
