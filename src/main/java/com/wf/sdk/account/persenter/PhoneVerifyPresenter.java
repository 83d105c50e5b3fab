/*
 * Logs in with a phone number and its verification code via AccountNetApi.phoneLogin, and can also
 * request that code with BusinessType.REGISTER. The login reply has three outcomes, checked in
 * order: success gives the UserInfo to loginSuc, a code accepted by AccountUtil.isLogoff sends the
 * reply's data to logoff, and anything else sends code and tips to loginFailed. The code request
 * reports only success or failure. Thrown errors become failures with the fixed code "1A0001", and
 * every dialog call is skipped when mView is null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.dialog.PhoneVerifyDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.PhoneLoginRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.LogUtil;

public class PhoneVerifyPresenter extends BasePresenter<PhoneVerifyDialog> {
    private static final String TAG = PhoneLoginPresenter.class.getSimpleName();


    /**
     * The code argument is the verification code, sent as given with no hashing; nothing here
     * checks that getVerifyCode ran first.
     */
    public void phoneLogin(Activity context, String phone, String code) {
        // Logs the view reference before the request starts, which shows whether mView was null
        // when the call was made.
        LogUtil.iT(TAG, "mView:" + mView);
        AccountNetApi.phoneLogin(context, new PhoneLoginRequestData(phone, code), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {
                if (result.success()) {
                    loginSuc(result.data);
                } else if (AccountUtil.isLogoff(result.code)) {
                    logoff(result.data);
                } else {
                    loginFailed(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                loginFailed("1A0001", throwable.getMessage());
            }
        });
    }

    private void loginSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.loginSuc(userInfo);
        }
    }

    private void logoff(UserInfo userInfo) {
        if (mView != null) {
            mView.logoff(userInfo);
        }
    }

    private void loginFailed(String code, String tips) {
        if (mView != null) {
            mView.loginFailed(code, tips);
        }
    }

    /**
     * Sends REGISTER as the business type, the same value that PhoneLoginPresenter.getVerifyCode
     * sends.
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

}
