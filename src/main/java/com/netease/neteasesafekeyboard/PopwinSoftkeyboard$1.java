/*
 * Click handler that first binds the clicked view to the popup through attachView, then calls show
 * with that same view.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$1 implements View.OnClickListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$1(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onClick(View v) {
        PopwinSoftkeyboard.attachView(this.popup, v);
        this.popup.show(v);
    }
}
