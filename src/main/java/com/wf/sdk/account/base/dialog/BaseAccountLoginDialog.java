package com.wf.sdk.account.base.dialog;

import android.app.Activity;

import com.wf.sdk.account.base.present.AbstractPresenter;
import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.utils.CommonUtils;

/**
 * Base of the login dialogs, each with its presenter. The presenter is attached from the
 * constructor and detached on dismiss, so a reply that comes after the dialog closed is dropped.
 */
public abstract class BaseAccountLoginDialog<P extends AbstractPresenter> extends BaseAccountDialog implements AbstractView {
    protected P presenter;

    @SuppressWarnings("unchecked")
    public BaseAccountLoginDialog(Activity context) {
        super(context);
        presenter = initPresenter();
        presenter.attachView(this);
    }

    protected abstract P initPresenter();

    @Override
    public void dismiss() {
        super.dismiss();
        presenter.detachView();
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.centerToast(mContext, msg);
    }

    /**
     * Every caller passes the server's code and tips, shown as "tips(code)".
     */
    @Override
    public void showToast(String code, String msg) {
        CommonUtils.centerToast(mContext, AccountUtil.formatTips(code, msg));
    }
}
