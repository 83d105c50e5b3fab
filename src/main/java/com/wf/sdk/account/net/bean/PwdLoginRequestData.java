/*
 * Carries an account name and its password for login. The constructor sets both once.
 */
package com.wf.sdk.account.net.bean;

/**
 * 账号密码登录的请求参数
 * 
 * @see {@link #PwdLoginRequestData(String, String)}
 */
public class PwdLoginRequestData {

    private String account;
    private String password;

    public PwdLoginRequestData(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
