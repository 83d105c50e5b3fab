/*
 * Runs the phone-number login dialog, from which the user requests a verification code or switches
 * to password, trial-play or TapTap login. Requesting a code and TapTap login both require the
 * terms checkbox first. When a code is still valid for the number, the request is skipped and
 * PhoneVerifyDialog reopens with the remaining time. PhoneLoginPresenter reports back through
 * verifySuc/verifyFail and trialLoginSuccess/trialLoginFail, while TapTap results arrive on
 * tapTapLoginCallback, registered on each TapTap attempt and removed in dismiss. Successful logins
 * set the login type in AccountAntiManager and AccountDao, then hand the user to LoginFlowManager.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.TapTapLoginCallback;
import com.wf.sdk.account.constants.CallOneKeyLogin;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.PhoneLoginPresenter;
import com.wf.sdk.account.third.OneKeyLogin;
import com.wf.sdk.account.third.tap.TapTapLoginApi;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.CheckBoxUtils;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.TermsUtil;
import com.wf.sdk.account.utils.VerifyCodeUtils;
import com.wf.sdk.account.view.IPhoneLoginView;
import com.wf.sdk.base.constants.TermPoint;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 手机登录
 */
public class PhoneLoginDialog extends BaseAccountLoginDialog<PhoneLoginPresenter> implements IPhoneLoginView, View.OnClickListener {
    private static final String TAG = PhoneLoginDialog.class.getSimpleName();

    private ImageView mIvPhoneBack;
    private EditText mEtPhoneNumber;
    private Button mBtPhoneNext;
    private LinearLayout mLlPhoneAccountLogin, mLlPhoneTrialPlay, mLlPhoneTap;
    private ImageView mIvPhoneCheck;
    private LinearLayout mLlPhoneCheck;
    private TextView mTvPhoneTerms;

    public PhoneLoginDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_phone_login";
    }

    @Override
    protected void initView() {
        mIvPhoneBack = (ImageView) getView("iv_phone_back");
        mEtPhoneNumber = (EditText) getView("et_phone_number");
        mBtPhoneNext = (Button) getView("bt_phone_next");
        mLlPhoneAccountLogin = (LinearLayout) getView("ll_phone_account_login");
        mLlPhoneTrialPlay = (LinearLayout) getView("ll_phone_trial_play");
        mLlPhoneTap = (LinearLayout) getView("ll_phone_tap");
        mIvPhoneCheck = (ImageView) getView("iv_phone_check");
        mLlPhoneCheck = (LinearLayout) getView("ll_phone_check");
        mTvPhoneTerms = (TextView) getView("tv_phone_terms");

        mIvPhoneBack.setOnClickListener(this);
        mBtPhoneNext.setOnClickListener(this);
        mLlPhoneAccountLogin.setOnClickListener(this);
        mLlPhoneTrialPlay.setOnClickListener(this);
        mLlPhoneCheck.setOnClickListener(this);
        mLlPhoneTap.setOnClickListener(this);

        initTerms();
    }

    @Override
    public void show() {
        super.show();
        // The back icon shows and is clickable only when isCanBack is true. INVISIBLE rather than
        // GONE keeps its layout space.
        boolean canBack = isCanBack();
        mIvPhoneBack.setVisibility(canBack ? View.VISIBLE : View.INVISIBLE);
        mIvPhoneBack.setClickable(canBack);
        // Prefills the number kept by VerifyCodeUtils, then shows the trial-play and TapTap rows
        // only when the init data and TapTapLoginApi allow them.
        mEtPhoneNumber.setText(VerifyCodeUtils.getPhone());
        AccountEventManager.getInstance().submitEvent(606);
        AccountParameter initData = AccountManager.getInstance().getInitData();
        mLlPhoneTrialPlay.setVisibility(initData.openTrialPlay() ? View.VISIBLE : View.GONE);
        mLlPhoneTap.setVisibility(TapTapLoginApi.getInstance().supportTap() ? View.VISIBLE : View.GONE);
    }

    /**
     * Back is possible when the one-key login page can be shown or local user info exists;
     * clickBackIcon picks the target in the same order.
     */
    private boolean isCanBack() {
        return OneKeyLogin.getInstance().getShowPage() || !LoginFlowManager.getInstance().localUserInfoIsEmpty(mContext);
    }

    private void initTerms() {
        TermsUtil.initTerms(mContext, mTvPhoneTerms, TermPoint.LOGIN);
        // The checkbox icon is chosen by CheckBoxUtils, which onClick also uses to flip it and the
        // login paths use to read it.
        mIvPhoneCheck.setImageResource(CheckBoxUtils.initCheckBoxImageResource(mContext));
    }

    @Override
    protected PhoneLoginPresenter initPresenter() {
        return new PhoneLoginPresenter();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == getViewId("iv_phone_back")) {
            clickBackIcon();
        } else if (viewId == getViewId("bt_phone_next")) {
            getPhoneVerifyCode();
        } else if (viewId == getViewId("ll_phone_account_login")) {
            showPasswordLoginDialog();
        } else if (viewId == getViewId("ll_phone_check")) {
            CheckBoxUtils.onChange(mContext, mIvPhoneCheck);
        } else if (viewId == getViewId("ll_phone_trial_play")) {
            trialPlay();
        } else if (viewId == getViewId("ll_phone_tap")) {
            taptapLogin();
        }
    }

    private void taptapLogin() {
        // Stops before any event or callback when the terms box is unchecked. The callback is
        // registered before login() so the result reaches this dialog.
        if (!CheckUtil.checkBox(mContext, CheckBoxUtils.isChecked(mContext))) {
            return;
        }
        AccountEventManager.getInstance().submitEvent(1160);
        TapTapLoginApi.getInstance().addLoginCallback(tapTapLoginCallback);
        TapTapLoginApi.getInstance().login();
    }

    private void trialPlay() {
        String username = AccountDao.getInstance().getTrialPlayAccount(mContext);
        String password = AccountDao.getInstance().getTrialPlayPassword(mContext);
        // Event 710 is submitted before the checks, so it counts every tap. With no stored trial
        // username or password, or no login record for that username, TrialPlayDialog opens;
        // otherwise the stored credentials log in directly.
        AccountEventManager.getInstance().submitEvent(710);
        if (TextUtils.isEmpty(username)
                || TextUtils.isEmpty(password)
                || !AccountDao.getInstance().hasLoginRecord(mContext, username)) {
            showTrialPlayDialog();
            return;
        }
        presenter.trialLogin(mContext, username, password);
    }

    private void showTrialPlayDialog() {
        // Unlike the other switches, the new dialog is shown before this one is dismissed.
        new TrialPlayDialog(mContext, true).show();
        dismiss();
    }

    private void showPasswordLoginDialog() {
        dismiss();
        AccountEventManager.getInstance().submitEvent(209);
        new PasswordLoginDialog(mContext).show();
    }

    /**
     * With the one-key page available, it reopens one-key login with the inverse of the stored
     * logout flag and PHONE as caller; otherwise it falls back to FastLoginDialog.
     */
    private void clickBackIcon() {
        dismiss();
        //手机页面返回处理逻辑
        if (OneKeyLogin.getInstance().getShowPage()) {
            LoginFlowManager.getInstance().openOneKeyLogin(mContext,
                    !LoginFlowManager.getInstance().getLogout(mContext), CallOneKeyLogin.PHONE);
        } else {
            new FastLoginDialog(mContext).show();
        }
    }


    //手机获取验证码
    private void getPhoneVerifyCode() {
        // Event 557 is submitted before validation, so rejected attempts are counted too. A number
        // that fails the checkbox or format check stops here.
        AccountEventManager.getInstance().submitEvent(557);
        if (!CheckUtil.checkBox(mContext, CheckBoxUtils.isChecked(mContext))
                || !CheckUtil.checkPhoneNumber(mContext, getPhone())) {
            return;
        }
        // When VerifyCodeUtils still considers a code valid for this number, no new code is
        // requested; the dialog reopens PhoneVerifyDialog with the count from getCount as its
        // countdown.
        if (VerifyCodeUtils.isValid(getPhone())) {
            LogUtil.iT(TAG, "1分钟之内再次进去:");
            dismiss();
            VerifyCodeUtils.recordPhone(getPhone());
            showToast(ResUtil.getStringValue(mContext, "account_code_is_valid"));
            showPhoneVerifyDialog(VerifyCodeUtils.getCount(getPhone()));
        } else {
            presenter.getVerifyCode(mContext, getPhone());
            AccountEventManager.getInstance().submitEvent(607);
        }
    }

    private void showPhoneVerifyDialog(long millisInFuture) {
        new PhoneVerifyDialog(mContext, getPhone(), millisInFuture).show();
    }

    @Override
    public void verifySuc() {
        LogUtil.iT(TAG, "verifySuc:");
        AccountEventManager.getInstance().submitEvent(1300);
        dismiss();
        VerifyCodeUtils.recordPhone(getPhone());
        VerifyCodeUtils.recordTime(getPhone());
        showPhoneVerifyDialog(60000L);
    }

    @Override
    public void verifyFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(1301);
        showToast(code, msg);
    }

    //试玩获取登录成功
    @Override
    public void trialLoginSuccess(UserInfo data) {
        AccountEventManager.getInstance().submitEvent(212, data);
        AccountAntiManager.getInstance().setLoginType(LoginType.ACCOUNT);
        AccountDao.getInstance().setLoginType(mContext, LoginType.ACCOUNT.name());
        LoginFlowManager.getInstance().handleLoginResult(mContext, data);
        dismiss();
    }

    //试玩获取登录失败
    @Override
    public void trialLoginFail(String code, String message) {
        LogUtil.iT(TAG, "登录失败 code:" + code + ",message:" + message);
        AccountEventManager.getInstance().submitEvent(214, code, message);
        showToast(code, message);
        // For a wrong-password code, the dialog switches to password login prefilled with the
        // stored trial account and an empty password field.
        if (AccountUtil.isWrongPassword(code)) {
            dismiss();
            new PasswordLoginDialog(mContext, AccountDao.getInstance().getTrialPlayAccount(mContext)).show();
        }
    }

    //用户注销
    @Override
    public void logoff(UserInfo data) {
        dismiss();
        LoginFlowManager.getInstance().goLogoffPage(mContext, data.userId, data.token, true);
    }

    /**
     * Success records TAP_TAP as the login type before LoginFlowManager handles the user. Failure
     * always reports event 1162 but shows a toast only when a code is present.
     */
    TapTapLoginCallback tapTapLoginCallback = new TapTapLoginCallback() {
        @Override
        public void onSuccess(UserInfo info) {
            AccountAntiManager.getInstance().setLoginType(LoginType.TAP_TAP);
            AccountDao.getInstance().setLoginType(mContext, LoginType.TAP_TAP.name());
            LoginFlowManager.getInstance().handleLoginResult(mContext, info);
            PhoneLoginDialog.this.dismiss();
        }

        @Override
        public void onFail(String code, String message) {
            AccountEventManager.getInstance().submitEvent(1162, code, message);
            if (!TextUtils.isEmpty(code)) {
                showToast(code, message);
            }
        }
    };

    @Override
    public void dismiss() {
        TapTapLoginApi.getInstance().removeLoginCallback();
        super.dismiss();
    }

    /**
     * Read fresh on each use, so verifySuc and showPhoneVerifyDialog rely on the field still
     * holding the number that was requested.
     */
    private String getPhone() {
        return mEtPhoneNumber.getText().toString().trim();
    }
}
