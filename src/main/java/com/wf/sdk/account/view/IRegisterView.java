package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.account.bean.UserInfo;

public interface IRegisterView extends AbstractView {

    /**
     * 注册成功回调
     * @param userInfo 用户信息
     */
    void registerSuccess(UserInfo userInfo);


    /**
     * 注册失败回调
     * @param code
     * @param error
     */
    void registerFail(String code, String error);

    /**
     * 登录成功回调
     * @param userInfo 用户信息
     */
    void loginSuccess(UserInfo userInfo);

    /**
     * 登录失败回调
     */
    void loginFail(String code, String error);

    /**
     * Single boolean outcome of the account check, unlike the other callbacks, which pass a code
     * and message on failure.
     */
    void checkAccountResult(boolean exist);
}
