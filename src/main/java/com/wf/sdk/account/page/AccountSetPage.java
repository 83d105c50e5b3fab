/*
 * Settings page inside the account center dialog with two actions: a back button that returns the
 * dialog to its home page, and an account-cancellation row. Choosing cancellation logs, submits
 * event 666 and opens a confirm dialog. Only the dialog's left button goes on, passing the current
 * user's id and token to the logoff page.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class AccountSetPage extends BasePage implements View.OnClickListener {

    private static final String TAG = AccountSetPage.class.getSimpleName();

    private ImageView mIvSetBack;
    private RelativeLayout mRlSetCancellation;

    public AccountSetPage(Activity context, AccountCenterDialog dialog) {
        super(context, dialog);
    }

    @Override
    protected void initView() {
        mIvSetBack = getView("iv_set_back");
        mRlSetCancellation = getView("rl_set_cancellation");
        mIvSetBack.setOnClickListener(this);
        mRlSetCancellation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on each click, so these names must match the ones
        // used in initView.
        if (v.getId() == getViewId("iv_set_back")){
            mCenterDialog.scrollToHomePage();
        }else if(v.getId() == getViewId("rl_set_cancellation")){
            //注销账号
            LogUtil.iT(TAG,"注销账号:");
            AccountEventManager.getInstance().submitEvent(666);
            showTipsDialog();
        }

    }

    private void showTipsDialog() {
        // The left button is the go-to-cancellation choice and the right one is cancel; onRight is
        // empty, so cancel adds no action of its own.
        new TipsDialog.Builder()
                .setContent(ResUtil.getStringValue(mContext, "account_cancellation_account_tips"))
                .setLeft(ResUtil.getStringValue(mContext, "account_go_cancellation"))
                .setRight(ResUtil.getStringValue(mContext, "account_cancel"))
                .setListener(new IDialogClickListener() {
                    // The user id and token are read from getUserInfo() when the button is
                    // pressed, not when the dialog is built; the final false is passed to
                    // goLogoffPage unchanged.
                    @Override
                    public void onLeft() {
                        //打开注销页面
                        LoginFlowManager.getInstance().goLogoffPage(AccountSetPage.this.mContext,getUserInfo().userId,getUserInfo().token,false);
                    }

                    @Override
                    public void onRight() {
                    }
                })
                .build(mContext)
                .show();
    }

    @Override
    protected String getLayoutName() {
        return "page_set";
    }
}
