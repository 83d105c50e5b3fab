/*
 * Backs a registration view with three network calls: register, password login and an
 * account-exists check. register sends the account, the password passed through Md5Util.getMd5,
 * and the sessionId, sig, ncToken and scene values in one request. passwordLogin uses the same
 * endpoint as the login presenters but has no logoff branch, so every non-success reply goes to
 * loginFail. checkAccountExist reduces all outcomes to one boolean. Results reach IRegisterView
 * only when mView is not null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.CheckAccountExistRequestData;
import com.wf.sdk.account.net.bean.CheckAccountExistResponseData;
import com.wf.sdk.account.net.bean.PwdLoginRequestData;
import com.wf.sdk.account.net.bean.RegisterRequestData;
import com.wf.sdk.account.view.IRegisterView;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class RegisterPresenter extends BasePresenter<IRegisterView> {

    /**
     * sessionId, sig, ncToken and scene are not checked here; they are passed to
     * RegisterRequestData as given, alongside the hashed password.
     */
    public void register(Activity activity, final String account, String password, String sessionId, String sig, String ncToken, String scene) {
        AccountNetApi.register(activity, new RegisterRequestData(account, Md5Util.getMd5(password), sessionId, sig, ncToken, scene), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {
                if (result.success()) {
                    registerSuc(result.data);
                } else {
                    registerFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A thrown error is reported to registerFail with the fixed code "1A0001" and the
                // exception message.
                registerFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void registerSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.registerSuccess(userInfo);
        }
    }

    private void registerFail(String code, String tips) {
        if (mView != null) {
            mView.registerFail(code, tips);
        }
    }

    /**
     * Any non-success reply, whatever its code, goes to loginFail; the AccountUtil.isLogoff check
     * used by the other login presenters is not applied here.
     */
    public void passwordLogin(Activity activity, String account, String password) {
        AccountNetApi.passwordLogin(activity, new PwdLoginRequestData(account, Md5Util.getMd5(password)), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {
                if (result.success()) {
                    passwordLoginSuc(result.data);
                } else {
                    passwordLoginFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                passwordLoginFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void passwordLoginSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.loginSuccess(userInfo);
        }
    }

    private void passwordLoginFail(String code, String tips) {
        if (mView != null) {
            mView.loginFail(code, tips);
        }
    }

    /**
     * The view gets true only when the reply succeeds and its data reports exist as true; an error
     * reply or a thrown exception both give false.
     */
    public void checkAccountExist(Activity activity, String account) {
        AccountNetApi.checkAccountExist(activity, new CheckAccountExistRequestData(account), new ITaskListener<CheckAccountExistResponseData>() {
            @Override
            public void onSuccess(ResponseResult<CheckAccountExistResponseData> result) {
                if (result.success()) {
                    checkAccountResult(result.data.exist);
                } else {
                    checkAccountResult(false);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                checkAccountResult(false);
            }
        });
    }

    /**
     * This is the single callback for every outcome of checkAccountExist, so the view cannot tell
     * an account that does not exist from a check that failed.
     */
    private void checkAccountResult(boolean result) {
        if (mView != null) {
            mView.checkAccountResult(result);
        }
    }
}
