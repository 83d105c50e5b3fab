package com.wf.sdk.account.widget;

/**
 * Told by SplitEditTextView once every box holds a character.
 */
public interface OnInputListener {
    void onInputFinished(String content);
}
