/*
 * Holds the values for a bind-phone request: the user's id and login token, plus the phone number
 * and the verification code sent to it. Each value is set once by the constructor and read only
 * through getters.
 */
package com.wf.sdk.account.net.bean;

/**
 * 绑定手机号码参数
 * 
 * @see {@link #BindPhoneRequestData(String, String, String, String)}
 */
public class BindPhoneRequestData {

    private String phone;
    private String verificationCode;

    private String token;
    private String userId;

    /**
     * Arguments come as userId and token first, which is not the field order, so callers must
     * follow this signature.
     */
    public BindPhoneRequestData(String userId, String token, String phone, String verificationCode) {
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.token = token;
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

}
