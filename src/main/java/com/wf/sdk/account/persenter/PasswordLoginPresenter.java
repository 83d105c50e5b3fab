/*
 * Logs in with an account and password through AccountNetApi.passwordLogin, hashing the password
 * with Md5Util.getMd5 first, and reports the outcome to the dialog. Replies are sorted in a fixed
 * order. If success() holds, the UserInfo goes to success. Otherwise, a code accepted by
 * AccountUtil.isLogoff sends the reply's data to logoff, and any other code sends code and tips to
 * failed. A thrown error becomes failed with the fixed code "1A0001".
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.PasswordLoginDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.PwdLoginRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class PasswordLoginPresenter extends BasePresenter<PasswordLoginDialog> {

    public void passwordLogin(Activity activity, String account, String password) {
        AccountNetApi.passwordLogin(activity, new PwdLoginRequestData(account, Md5Util.getMd5(password)), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {
                if (result.success()) {
                    passwordLoginSuc(result.data);
                } else if (AccountUtil.isLogoff(result.code)) {
                    logoff(result.data);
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
        // mView may be null by the time the reply arrives, in which case the result is dropped
        // without notice.
        if (mView != null) {
            mView.success(userInfo);
        }
    }

    private void passwordLoginFail(String code, String tips) {
        if (mView != null) {
            mView.failed(code, tips);
        }
    }

    private void logoff(UserInfo userInfo) {
        if (mView != null) {
            mView.logoff(userInfo);
        }
    }
}
