/*
 * Click handler that dismisses the popup it holds, for a click on any view it is set on.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$5 implements View.OnClickListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$5(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onClick(View v) {
        this.popup.dismiss();
    }
}
