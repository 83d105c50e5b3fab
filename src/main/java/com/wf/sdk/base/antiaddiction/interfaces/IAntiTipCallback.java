/*
 * Receives AntiTipDialog's button choice after the dialog has closed.
 */
package com.wf.sdk.base.antiaddiction.interfaces;

public interface IAntiTipCallback {
    void onExitGame();

    void onContinue();
}
