/*
 * Callback for two-button dialogs, with one method per button side.
 */
package com.wf.sdk.base.interfaces;

public interface IDialogClickListener {
    void onLeft();

    void onRight();
}
