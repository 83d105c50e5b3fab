/*
 * Verify-code callbacks for phone login, adding login success, failure and logoff.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.bean.UserInfo;

public interface IPhoneVerifyView extends IVerifyCodeView{

    void loginSuc(UserInfo userInfo);

    void loginFailed(String code, String err);

    void logoff(UserInfo userInfo);
}
