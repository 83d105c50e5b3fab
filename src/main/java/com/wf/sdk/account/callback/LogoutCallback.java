package com.wf.sdk.account.callback;

/**
 * 退出登录 回调
 */
public interface LogoutCallback {

    /**
     * 退出登录
     */
    void onLogout();

}
