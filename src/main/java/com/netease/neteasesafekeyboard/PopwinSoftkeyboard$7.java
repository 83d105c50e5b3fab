/*
 * Click handler that shows the ABC keyboard view, then calls a() on the chars keyboard view,
 * reaching both through the popup's package getters.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$7 implements View.OnClickListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$7(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onClick(View v) {
        PopwinSoftkeyboard.getAbcKeyboard(this.popup).show();
        PopwinSoftkeyboard.getCharsKeyboard(this.popup).a();
    }
}
