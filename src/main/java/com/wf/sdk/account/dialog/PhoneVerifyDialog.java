/*
 * Drives the code-entry step of phone login. It shows which number the code went to, runs a resend
 * countdown, and logs in with the stored number and the typed code once every digit is entered.
 * The caller supplies the number and the starting count; show() applies them because it is where
 * the prompt and countdown start. The presenter reports back through verifySuc/verifyFail for
 * sending a code and through loginSuc/loginFailed/logoff for the login. On success it saves PHONE
 * as the login type, clears the send-time record for the number, hands the user to
 * LoginFlowManager and closes.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.PhoneVerifyPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.VerifyCodeUtils;
import com.wf.sdk.account.view.IPhoneVerifyView;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.account.widget.OnInputListener;
import com.wf.sdk.account.widget.SplitEditTextView;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机验证码页面
 */

public class PhoneVerifyDialog extends BaseAccountLoginDialog<PhoneVerifyPresenter> implements IPhoneVerifyView, View.OnClickListener {
    private static final String TAG = PhoneVerifyDialog.class.getSimpleName();
    private ImageView mIvVerifyBack;
    private TextView mTvVerifyContent;
    private CountdownButton mBtVerifyTimes;
    private TextView mTvReceiveSms;
    private SplitEditTextView mEtvVerifyCode;
    private String mPhoneNumber;
    /**
     * Starting countdown value from the caller, applied to the resend button in show(); it uses
     * the same unit as the 60 * 1000 set on a manual resend.
     */
    private long mCount;

    /**
     * Private, so the dialog can only be built with a phone number and count together.
     */
    private PhoneVerifyDialog(Activity context) {
        super(context);
    }

    public PhoneVerifyDialog(Activity context, String phone, long count) {
        this(context);
        mPhoneNumber = phone;
        mCount = count;
    }

    @Override
    protected void initView() {
        mIvVerifyBack = (ImageView) getView("iv_verify_back");
        mTvVerifyContent = (TextView) getView("tv_verify_content");
        mTvReceiveSms = (TextView) getView("tv_receive_sms");
        mBtVerifyTimes = (CountdownButton) getView("bt_verify_times");
        mEtvVerifyCode = (SplitEditTextView) getView("etv_verify_code");
        mIvVerifyBack.setOnClickListener(this);
        mBtVerifyTimes.setOnClickListener(this);
        mTvReceiveSms.setOnClickListener(this);
        setVerifyCodeInputListener();
    }

    @Override
    protected PhoneVerifyPresenter initPresenter() {
        return new PhoneVerifyPresenter();
    }

    /**
     * Only resets the button's remaining time; every caller here calls start() right after.
     */
    public void setCount(long count) {
        mBtVerifyTimes.refreshCount(count);
    }

    private void setVerifyCodeInputListener() {
        mEtvVerifyCode.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String content) {
                LogUtil.iT(TAG, "content:" + content);
                List<View> views = new ArrayList<>();
                views.add(mEtvVerifyCode);
                AccountUtil.hideSoftKeyboard(mContext, views);
                AccountEventManager.getInstance().submitEvent(558);
                presenter.phoneLogin(mContext, mPhoneNumber, content);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        String stringValue = ResUtil.getStringValue(mContext, "account_send_phone");
        // The resource string is a format whose one argument is the phone number.
        mTvVerifyContent.setText(String.format(stringValue, mPhoneNumber));
        setCount(mCount);
        mBtVerifyTimes.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("iv_verify_back")) {
            backPhoneLogin();
        } else if (id == getViewId("bt_verify_times")) {
            getVerifyCode();
        } else if (id == getViewId("tv_receive_sms")) {
            showReceiveSmsTips();
        }
    }

    private void showReceiveSmsTips() {
        AccountEventManager.getInstance().submitEvent(700, "", mPhoneNumber);
        new UnReceiveSmsDialog(mContext, mPhoneNumber).show();
    }

    /**
     * A manual resend restarts the countdown at 60 * 1000 = 60000 before the request goes out, so
     * the button is already counting while the request runs.
     */
    private void getVerifyCode() {
        LogUtil.iT(TAG, "重新获取验证码:");
        setCount(60 * 1000);
        mBtVerifyTimes.start();
        presenter.getVerifyCode(mContext, mPhoneNumber);
    }

    @Override
    public void verifySuc() {
        LogUtil.iT(TAG, "获取手机验证码成功:");
        // Records the send time for this number; loginSuc clears it again with cleanRecord.
        VerifyCodeUtils.recordTime(mPhoneNumber);
    }

    @Override
    public void verifyFail(String code, String msg) {
        LogUtil.iT(TAG, "获取手机验证码失败:");
        showToast(code, msg);
    }

    @Override
    public void loginSuc(UserInfo userInfo) {
        LogUtil.iT(TAG, "手机号登录成功:");
        // Events go out first, then the login type is set in memory and persisted. The record is
        // cleared and the login flow runs before the dialog closes.
        submitEvent(userInfo);
        AccountAntiManager.getInstance().setLoginType(LoginType.PHONE);
        AccountDao.getInstance().setLoginType(mContext, LoginType.PHONE.name());
        VerifyCodeUtils.cleanRecord(mPhoneNumber);
        LoginFlowManager.getInstance().handleLoginResult(mContext, userInfo);
        dismiss();
    }

    private void submitEvent(UserInfo userInfo) {
        // Event 608 is sent only when the result is flagged as including a registration; 1142 is
        // sent on every success.
        if (userInfo.includeRegister) {
            AccountEventManager.getInstance().submitEvent(608, userInfo);
        }
        AccountEventManager.getInstance().submitEvent(1142, userInfo);
    }

    @Override
    public void loginFailed(String code, String msg) {
        LogUtil.iT(TAG, "手机号登录失败:");
        LogUtil.iT(TAG, "code:" + code + ",msg:" + msg);
        showToast(code, msg);
        // Clears the entered code so the user can type a new one straight away.
        mEtvVerifyCode.setText("");
        AccountEventManager.getInstance().submitEvent(1143, code, msg);
    }

    @Override
    public void logoff(UserInfo info) {
        LogUtil.iT(TAG, "注销中:" + info);
        dismiss();
        // The logoff page gets the user id and token from the result; this dialog is already
        // dismissed.
        LoginFlowManager.getInstance().goLogoffPage(mContext, info.userId, info.token, true);
    }

    /**
     * Back closes this dialog and opens a fresh PhoneLoginDialog; the number is not carried over.
     */
    private void backPhoneLogin() {
        dismiss();
        PhoneLoginDialog dialog = new PhoneLoginDialog(mContext);
        dialog.show();
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_phone_verify";
    }
}
