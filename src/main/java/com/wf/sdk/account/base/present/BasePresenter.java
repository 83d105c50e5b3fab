/*
 * A default presenter that keeps the attached view in a public field and logs each attach and
 * detach.
 */
package com.wf.sdk.account.base.present;

import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.base.utils.LogUtil;

/**
 * AbstractPresenter 父类
 */
public class BasePresenter<T extends AbstractView> implements AbstractPresenter<T> {
    private static final String TAG = BasePresenter.class.getSimpleName();

    public T mView;

    @Override
    public void attachView(T view) {
        mView = view;
        LogUtil.iT(TAG, "attachView mView:" + mView);
    }

    @Override
    public void detachView() {
        LogUtil.iT(TAG, "detachView mView:" + mView);
        // Once the reference is cleared, mView is null after detach, so callers have to check it
        // before use.
        mView = null;
    }
}
