package com.wf.sdk.itfaces;

/**
 * The game's side of the exit flow: showExit asks the game to show its own exit, onFinish tells it
 * the channel's exit was confirmed, onCancle that it was cancelled.
 */
public interface WFExitIAPListener {
    void onCancle();

    void showExit();

    void onFinish();
}
