package com.wf.sdk.account.base.page;

import android.app.Activity;

import com.wf.sdk.account.base.present.AbstractPresenter;
import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.utils.CommonUtils;

/**
 * An account center page that sends requests through its presenter.
 */
public abstract class BaseCenterPage<P extends AbstractPresenter> extends BasePage implements AbstractView {
    protected P presenter;

    @SuppressWarnings("unchecked")
    public BaseCenterPage(Activity context, AccountCenterDialog centerDialog) {
        super(context, centerDialog);
        presenter = initPresenter();
        presenter.attachView(this);
    }

    protected abstract P initPresenter();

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
