/*
 * Click handler that dismisses its popup window; the clicked view plays no part in the result.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class PopwinSoftkeyboard$2 implements View.OnClickListener {
    final PopwinSoftkeyboard popup;

    PopwinSoftkeyboard$2(PopwinSoftkeyboard popup) {
        this.popup = popup;
    }

    public final void onClick(View v) {
        this.popup.dismiss();
    }
}
