/*
 * Logs in again with a saved user id and token via AccountNetApi.tokenLogin and reports the result
 * to the dialog. A reply has three outcomes, checked in order: success passes the UserInfo to
 * fastLoginSuc, a code accepted by AccountUtil.isLogoff passes the reply's data to logoff, and any
 * other code passes code and tips to fastLoginFail. Thrown errors use the fixed code "1A0001", and
 * each dialog call checks mView first.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.FastLoginDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.TokenLoginRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;

public class FastLoginPresenter extends BasePresenter<FastLoginDialog> {

    public void fastLogin(Activity activity, String userId, String token) {
        AccountNetApi.tokenLogin(activity, new TokenLoginRequestData(userId, token), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {
                if (result.success()) {
                    fastLoginSuc(result.data);
                } else if (AccountUtil.isLogoff(result.code)) {
                    logoff(result.data);
                } else {
                    fastLoginFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                fastLoginFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void fastLoginFail(String code, String tips) {
        if (mView != null) {
            mView.fastLoginFail(code, tips);
        }
    }

    private void fastLoginSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.fastLoginSuc(userInfo);
        }
    }

    private void logoff(UserInfo userInfo) {
        if (mView != null) {
            mView.logoff(userInfo);
        }
    }
}
