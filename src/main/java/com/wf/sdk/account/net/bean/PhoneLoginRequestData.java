/*
 * Carries a phone number and its verification code for login. The constructor sets both once.
 */
package com.wf.sdk.account.net.bean;

/**
 * 手机号验证码登录的请求参数
 * 
 * @see {@link #PhoneLoginRequestData(String, String)}
 */
public class PhoneLoginRequestData {

    private String phone;
    private String verificationCode;

    public PhoneLoginRequestData(String phone, String verificationCode) {
        this.phone = phone;
        this.verificationCode = verificationCode;
    }
}
