/*
 * Click handler that calls b() on the popup's chars keyboard view, then disMiss on its ABC
 * keyboard view, reading both through static getters.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$14 implements View.OnClickListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$14(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onClick(View v) {
        PopwinSoftkeyboard.getCharsKeyboard(this.popup).b();
        PopwinSoftkeyboard.getAbcKeyboard(this.popup).disMiss();
    }
}
