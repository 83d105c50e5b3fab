/*
 * Verify-code callbacks plus trial-login success or failure and logoff for a user.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.bean.UserInfo;

public interface IPhoneLoginView extends IVerifyCodeView{

    void logoff(UserInfo userInfo);

    void trialLoginSuccess(UserInfo userInfo);

    void trialLoginFail(String code, String err);
}
