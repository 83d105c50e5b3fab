package com.wf.sdk.account.constants;

/**
 * 登录方式
 */
public enum LoginType {
    REGISTER,  // 注册
    ACCOUNT,  // 账号登录
    TOKEN, // 自动登录
    ONE_KEY_LOGIN,  // 一键登录
    FAST_LOGIN,  // (一键注册/登录) 主界面一键登录显示
    PHONE,  // 手机号登录
    /**
     * TapTap login, reported through TapTapLoginCallback.
     */
    TAP_TAP
}
