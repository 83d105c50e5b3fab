package com.wf.sdk.account.callback;

import com.wf.sdk.account.bean.UserInfo;

/**
 * 登录回调
 */
public interface LoginCallback {

    /**
     * 登录成功
     *
     * @param user user
     */
    void onLoginSuccess(UserInfo user);

    /**
     * 登录失败
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     */
    void onLoginFail(String errorCode, String errorMsg);

    /**
     * 快速注册
     * @param userId userId
     */
    void onRegister(String userId);
}
