/*
 * Three plain enum constants with no fields: DEFAULT, PHONE and FAST_LOGIN.
 */
package com.wf.sdk.account.constants;

public enum CallOneKeyLogin {
    DEFAULT,
    PHONE,
    /**
     * 主界面一键登录显示 (一键注册/登录)
     */
    FAST_LOGIN;
}
