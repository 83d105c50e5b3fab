/*
 * Receives AntiVerifyDialog's outcome: a cancel from the close icon, or continue with the server's
 * result.
 */
package com.wf.sdk.base.antiaddiction.interfaces;

import com.wf.sdk.base.antiaddiction.model.AntiVerifyResult;

public interface IVerifyCallback {
    void onCancelVerify();

    void onExitGame();

    void onContinue(AntiVerifyResult result);
}
