/*
 * Called to end the game when an anti-addiction tip ends the session.
 */
package com.wf.sdk.base.antiaddiction.interfaces;

public interface IAntiHeartBeatCallback {
    void onExitGame();
}
