/*
 * Click handler whose only step is dismissing its popup, whatever view was clicked.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$6 implements View.OnClickListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$6(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onClick(View v) {
        this.popup.dismiss();
    }
}
