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
     * Overload that takes a server reply's code and tips, shown as "tips(code)".
     */
    void showToast(String code, String tips);

}
