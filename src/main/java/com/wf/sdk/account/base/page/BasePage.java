package com.wf.sdk.account.base.page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.ResUtil;

/**
 * A page of the account center. Its view is inflated and bound in the constructor, since the
 * pager and the manager page use rootView before the page is first shown. Each show() refreshes
 * it with the logged-in user.
 */
public abstract class BasePage {
    public View rootView;
    protected Activity mContext;
    protected AccountCenterDialog mCenterDialog;
    private UserInfo mUserInfo;

    public BasePage(Activity context, AccountCenterDialog centerDialog) {
        mContext = context;
        mCenterDialog = centerDialog;
        rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, getLayoutName()), null);
        initView();
    }

    protected abstract String getLayoutName();

    protected abstract void initView();

    public void show() {
        refreshData(AccountManager.getInstance().getUserInfo());
    }

    public void refreshData(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * The user of the last refreshData, null before it.
     */
    protected UserInfo getUserInfo() {
        return mUserInfo;
    }

    protected <T extends View> T getView(String idName) {
        return rootView.findViewById(getViewId(idName));
    }

    protected int getViewId(String idName) {
        return ResUtil.getViewId(mContext, idName);
    }
}
