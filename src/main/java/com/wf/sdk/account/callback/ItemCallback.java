package com.wf.sdk.account.callback;

/**
 * T is the bean type of the clicked list item.
 */
public interface ItemCallback<T> {
    /**
     * ListView item点击事件回调
     *
     * @param bean 点击Item参数
     */
    void onItemClick(T bean);
}
