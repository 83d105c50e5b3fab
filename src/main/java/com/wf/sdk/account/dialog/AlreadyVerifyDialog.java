/*
 * Shows a tip that the user is already verified; it can only be closed by its confirm button,
 * which completes login for the user given at construction.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wf.sdk.account.base.dialog.BaseAccountDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.base.utils.ResUtil;

public class AlreadyVerifyDialog extends BaseAccountDialog implements View.OnClickListener {


    private final UserInfo mUserInfo;

    public AlreadyVerifyDialog(Activity activity, UserInfo userInfo) {
        super(activity);
        mUserInfo = userInfo;
    }

    @Override
    protected void init() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated into the window's content, so that the root's own width holds: the window wraps it.
        setContentView(ResUtil.getLayoutId(mContext, getLayoutName()));
        // The layout is inflated by setContentView(int), so rootView is taken back as the content
        // frame's first child for getView lookups.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView();
    }

    @Override
    protected void initView() {
        Button btAlreadyVerifyConfirm = (Button) getView("bt_already_verify_confirm");
        btAlreadyVerifyConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("bt_already_verify_confirm")) {
            // Login success is reported before dismissing, with the user captured at construction.
            LoginFlowManager.getInstance().loginSuccess(mContext, mUserInfo);
            dismiss();
        }
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_already_verify_tips";
    }

}
