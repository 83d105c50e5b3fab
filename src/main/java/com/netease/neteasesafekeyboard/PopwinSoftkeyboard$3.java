/*
 * Click handler that shows the number keyboard view, then calls disMiss on the ABC keyboard view,
 * reaching both through the popup's package getters.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$3 implements View.OnClickListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$3(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onClick(View v) {
        PopwinSoftkeyboard.getNumKeyboard(this.popup).show();
        PopwinSoftkeyboard.getAbcKeyboard(this.popup).disMiss();
    }
}
