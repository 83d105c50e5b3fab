/*
 * Holds the values for setting a new password with a phone verification code: user id, login
 * token, the code and the new password. All four are fixed by the constructor and exposed only
 * through getters.
 */
package com.wf.sdk.account.net.bean;

/**
 * 手机号修改密码
 * 
 * @see {@link #ChangePwdByPhoneRequestData(String, String, String, String)}
 */
public class ChangePwdByPhoneRequestData {

    private String userId;
    private String token;
    private String verificationCode;
    private String newPassword;

    public ChangePwdByPhoneRequestData(String userId, String token, String verificationCode, String newPassword) {
        this.userId = userId;
        this.token = token;
        this.verificationCode = verificationCode;
        this.newPassword = newPassword;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
