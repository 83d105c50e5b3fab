package com.wf.sdk.account.base.dialog;

import android.app.Activity;

/**
 * Base of the plain tip dialogs (no presenter), shown on top of another account dialog.
 */
public abstract class BaseAccountCommonDialog extends BaseAccountDialog {

    public BaseAccountCommonDialog(Activity context) {
        super(context);
    }
}
