/*
 * Serves the phone login dialog with two independent calls. One requests a verification code with
 * BusinessType.REGISTER. The other is a trial login that uses the same AccountNetApi.passwordLogin
 * call as the password dialog, with the password passed through Md5Util.getMd5. The trial login
 * reply splits three ways (success, a logoff code per AccountUtil.isLogoff, or failure), and each
 * outcome lands in its own dialog callback. Thrown errors become failures with the fixed code
 * "1A0001", and every callback checks mView before use.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.dialog.PhoneLoginDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.PwdLoginRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginDialog> {
    private static final String TAG = PhoneLoginPresenter.class.getSimpleName();

    /**
     * No login happens here; the dialog only learns whether the code request succeeded, through
     * verifySuc or verifyFail.
     */
    public void getVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity, new VerifyCodeRequestData(phone, BusinessType.REGISTER.value), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> result) {
                if (result.success()) {
                    verifySuc();
                } else {
                    verifyFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                verifyFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void verifySuc() {
        if (mView != null) {
            mView.verifySuc();
        }
    }

    private void verifyFail(String code, String tips) {
        if (mView != null) {
            mView.verifyFail(code, tips);
        }
    }

    /**
     * Sends an account and a hashed password through the same endpoint and request type as
     * PasswordLoginPresenter.passwordLogin; only the dialog callbacks differ.
     */
    public void trialLogin(Activity activity, String account, String password) {
        AccountNetApi.passwordLogin(activity, new PwdLoginRequestData(account, Md5Util.getMd5(password)), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {
                if (result.success()) {
                    trialLoginSuc(result.data);
                } else if (AccountUtil.isLogoff(result.code)) {
                    logoff(result.data);
                } else {
                    trialLoginFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                trialLoginFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void trialLoginSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.trialLoginSuccess(userInfo);
        }
    }

    private void trialLoginFail(String code, String tips) {
        if (mView != null) {
            mView.trialLoginFail(code, tips);
        }
    }

    /**
     * Receives result.data from a non-success reply, passed on without a null check.
     */
    private void logoff(UserInfo userInfo) {
        if (mView != null) {
            mView.logoff(userInfo);
        }
    }
}
