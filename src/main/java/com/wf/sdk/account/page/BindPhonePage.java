/*
 * Account-center page for binding a phone number to the logged-in account. The player enters a
 * number, asks for a code, then confirms. Each step must pass CheckUtil before BindPhonePresenter
 * is called, and the presenter answers through the bindSuc, bindFail, verifySuc and verifyFail
 * callbacks. The countdown button starts before the code request and stops again on failure or
 * when the player leaves.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wf.sdk.account.base.page.BaseCenterPage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.persenter.BindPhonePresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountTimesUtil;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.view.IBindPhoneView;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 玩家未绑定手机时显示的页面
 * 
 * @see {@link #BindPhonePage(Activity, AccountCenterDialog, ManagerPage) }
 */
public class BindPhonePage extends BaseCenterPage<BindPhonePresenter> implements IBindPhoneView, View.OnClickListener {

    private static final String TAG = BindPhonePage.class.getSimpleName();

    private ImageView mIvBindPhoneBack;// 返回
    private EditText mEtBindPhone;// 手机号输入框
    private EditText mEtBindPhoneVerify;// 验证码输入框
    private Button mBtBindPhoneConfirm;// 确定
    private CountdownButton mBtBindPhoneVerify;// 获取验证码

    private ManagerPage mManagerPage;

    public BindPhonePage(Activity context, AccountCenterDialog dialog, ManagerPage managerPage) {
        super(context, dialog);
        this.mManagerPage = managerPage;
    }

    @Override
    protected void initView() {
        mIvBindPhoneBack = getView("iv_bind_phone_back");
        mEtBindPhone = getView("et_bind_phone");
        mEtBindPhoneVerify = getView("et_bind_phone_verify");
        mBtBindPhoneVerify = getView("bt_bind_phone_verify");
        mBtBindPhoneConfirm = getView("bt_bind_phone_confirm");

        mIvBindPhoneBack.setOnClickListener(this);
        mBtBindPhoneVerify.setOnClickListener(this);
        mBtBindPhoneConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are matched against these ids in order; a view that matches none of them is
        // ignored.
        int back = getViewId("iv_bind_phone_back");
        int verify = getViewId("bt_bind_phone_verify");
        int confirm = getViewId("bt_bind_phone_confirm");

        if (id == back) {
            // The running countdown is stopped before back() reinitialises the button, so leaving
            // mid-countdown does not keep it ticking.
            resetVerifyCodeStatus();
            back();
        } else if (id == verify) {
            LogUtil.iT(TAG, "获取验证码:");
            verifyCode();
        } else if (id == confirm) {
            bindPhone();
        }
    }

    /**
     * 获取验证码
     */
    private void verifyCode() {
        String phone = getPhone();
        // The countdown starts only after the number passes the check and before the server
        // answers; verifyFail cancels it if the request is rejected.
        if (CheckUtil.checkPhoneNumber(mContext, phone)) {
            mBtBindPhoneVerify.start();
            presenter.getVerifyCode(mContext, phone);
        }
    }

    /**
     * 返回
     */
    private void back() {
        // The dialog scrolls home first, then the inputs and verify button are cleared, so the
        // next visit starts empty.
        mCenterDialog.scrollToHomePage();
        clear();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");
        // Both inputs are wiped on every show, so a half-typed number or code from an earlier
        // visit is never kept.
        clear();
    }

    /**
     * 清空
     */
    private void clear() {
        mEtBindPhone.setText("");
        mEtBindPhoneVerify.setText("");
        mBtBindPhoneVerify.initStatus();
    }

    /**
     * 重置验证码状态
     */
    private void resetVerifyCodeStatus() {
        mBtBindPhoneVerify.removeCountDown();
    }

    @Override
    protected BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    /**
     * 绑定手机
     */
    private void bindPhone() {
        String phone = getPhone();
        String verifyCode = getVerifyCode();
        String userId = getUserId();
        String token = getToken();

        // The number and the code must both pass; if either fails, neither event 656 nor the
        // request is sent.
        if (CheckUtil.checkPhoneNumber(mContext, phone) && CheckUtil.checkVerifyCode(mContext, verifyCode)) {
            AccountEventManager.getInstance().submitEvent(656);
            presenter.bindPhone(mContext, userId, token, phone, verifyCode);
        }
    }

    /**
     * 验证码
     * 
     * @return 验证码
     */
    private String getVerifyCode() {
        return mEtBindPhoneVerify.getText().toString().trim();
    }

    @Override
    public void bindSuc() {
        AccountEventManager.getInstance().submitEvent(657);
        //手机绑定成功后，更新本地的用户数据
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // The phone is read again from the input field, not from the request, so this depends on
        // the field still holding the submitted number when the callback arrives.
        String phone = getPhone();
        userInfo.phone = phone;
        // The bind time is set to the local now; BoundPhonePage later measures the rebind
        // cool-down from this value.
        userInfo.bindPhoneTime = AccountTimesUtil.getNow();
        LogUtil.iT(TAG, "userInfo:" + userInfo);
        // The shared UserInfo is changed in place, set back on AccountManager and saved through
        // AccountDao, so the in-memory user and the stored login record both carry the new phone.
        AccountManager.getInstance().setUserInfo(userInfo);
        AccountDao.getInstance().setLoginInfo(mContext, userInfo);
        // 返回首页
        mCenterDialog.scrollToHomePage();
        //更改主页面的显示
        AccountManager.getInstance().onBindPhoneSuccess(phone);
    }

    @Override
    public void bindFail(String code, String msg) {
        // The server's code and message go to both the event and showToast.
        AccountEventManager.getInstance().submitEvent(658, code, msg);
        showToast(code, msg);
    }

    @Override
    public void verifySuc() {
        AccountEventManager.getInstance().submitEvent(1302);
    }

    @Override
    public void verifyFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(1303, code, msg);
        // Stops the countdown that verifyCode started, so it does not keep running after a
        // rejected request.
        resetVerifyCodeStatus();
        showToast(code, msg);
    }

    /**
     * 手机号
     * 
     * @return 手机号
     */
    private String getPhone() {
        return mEtBindPhone.getText().toString().trim();
    }

    /**
     * 玩家的用户id
     * 
     * @return 用户id
     */
    private String getUserId() {
        // Returns an empty string when there is no user info, so bindPhone still sends a request
        // instead of failing here; getToken uses the same fallback.
        return getUserInfo() == null ? "" : getUserInfo().userId;
    }

    /**
     * 登录口令
     * 
     * @return 登录口令
     */
    private String getToken() {
        return getUserInfo() == null ? "" : getUserInfo().token;
    }

    @Override
    protected String getLayoutName() {
        return "page_bind_phone";
    }
}
