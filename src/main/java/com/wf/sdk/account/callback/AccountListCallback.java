/*
 * An account-list callback that adds a bottom-button action to the inherited delete action.
 */
package com.wf.sdk.account.callback;

public interface AccountListCallback<T> extends DeleteCallback<T> {
    /**
     * 账号列表底部按钮回调
     */
    void onAdd();
}
