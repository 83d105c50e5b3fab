/*
 * Shows the account center's home page with entries for bound phone, password and settings. Each
 * tap submits a numbered event to AccountEventManager and asks the dialog to scroll to the
 * matching page type. refreshData switches the phone entry's label according to whether a phone is
 * bound.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.AccountConstants;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 首页
 */
public class HomePage extends BasePage implements View.OnClickListener {
    private static final String TAG = HomePage.class.getSimpleName();


    private RelativeLayout mRlHomePhone;

    private RelativeLayout mRlHomePassword;

    private RelativeLayout mRlHomeSet;

    private TextView mTvHomeGoBind;

    private ImageView mIvHomePhoneArrow;

    private View mLineHomePassword;

    public HomePage(Activity context, AccountCenterDialog centerDialog) {
        super(context, centerDialog);

    }

    @Override
    protected String getLayoutName() {
        return "page_home";
    }

    @Override
    public void initView() {

        mRlHomePhone = (RelativeLayout) getView("rl_home_phone");

        mRlHomePassword = (RelativeLayout) getView("rl_home_password");

        mRlHomeSet = (RelativeLayout) getView("rl_home_set");

        mTvHomeGoBind = (TextView) getView("tv_home_go_bind");

        mIvHomePhoneArrow = (ImageView) getView("iv_home_phone_arrow");

        mLineHomePassword = getView("line_home_password");

        // Only the three rows get click listeners; the label, arrow and divider looked up above
        // get none here.
        mRlHomePhone.setOnClickListener(this);
        mRlHomePassword.setOnClickListener(this);
        mRlHomeSet.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Branches are matched against resource ids from getViewId, and each submits its event
        // before asking the dialog to scroll.
        if(viewId == getViewId("rl_home_phone")){
            AccountEventManager.getInstance().submitEvent(653);
            mCenterDialog.scrollToOtherPage(AccountConstants.PageType.BIND_PHONE);
        } else if(viewId == getViewId("rl_home_password")){
            AccountEventManager.getInstance().submitEvent(654);
            mCenterDialog.scrollToOtherPage(AccountConstants.PageType.PASSWORD);
        } else if(viewId == getViewId("rl_home_set")){
            AccountEventManager.getInstance().submitEvent(655);
            mCenterDialog.scrollToOtherPage(AccountConstants.PageType.SET);
        }
    }

    @Override
    public void refreshData(UserInfo info) {
        LogUtil.iT(TAG, "show:userInfo:" + info);

        // A null user info leaves the label as it was. Otherwise a null or empty phone shows the
        // "go bind" text, and any other value shows the "already bound" text.
        if (info != null) {
            String phone = info.phone;
            mTvHomeGoBind.setText(TextUtils.isEmpty(phone) ? ResUtil.getStringValue(mContext, "account_go_bind") : ResUtil.getStringValue(mContext, "account_already_bound"));
        }
    }

}
