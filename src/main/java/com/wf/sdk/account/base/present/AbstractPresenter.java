/*
 * Declares the presenter contract: a view is attached, and later detached from it.
 */
package com.wf.sdk.account.base.present;

import com.wf.sdk.account.base.view.AbstractView;

/**
 * AbstractView 的管家
 */
public interface AbstractPresenter<T extends AbstractView> {
    void attachView(T view);

    void detachView();
}
