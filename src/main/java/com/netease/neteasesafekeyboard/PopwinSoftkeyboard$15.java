/*
 * Click handler that closes its popup through PopupWindow.dismiss, whatever view fires the click.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$15 implements View.OnClickListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$15(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onClick(View v) {
        this.popup.dismiss();
    }
}
