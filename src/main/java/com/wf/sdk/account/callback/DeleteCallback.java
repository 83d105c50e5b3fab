package com.wf.sdk.account.callback;

/**
 * T is the type of the list item being deleted.
 */
public interface DeleteCallback<T> {
    /**
     * 账号列表删除按钮回调
     *
     * @param bean 删除对象
     */
    void onDelete(T bean);
}
