package com.wf.sdk.account.base.view;

import com.wf.sdk.account.base.present.AbstractPresenter;

/**
 * 公用方法
 *
 * @param <T> AbstractPresenter
 */
public interface AbstractView<T extends AbstractPresenter> {
    void showToast(String msg);

    /**
     * Overload that takes a string resource name plus a default message.
     */
    void showToast(String resName, String defMsg);

}
