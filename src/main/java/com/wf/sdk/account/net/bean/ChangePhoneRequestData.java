/*
 * Carries a change-phone request: the logged-in user's id and token, the code proving control of
 * the current number, and the new number with its own code. Each value is set only in the
 * constructor and read back through getters.
 */
package com.wf.sdk.account.net.bean;

/**
 * 更改手机号码参数
 * 
 * @see {@link #ChangePhoneRequestData(String, String, String, String, String)}
 */
public class ChangePhoneRequestData {

    private String userId;// 用户id
    private String token;// 登录口令
    private String oldPhoneVerificationCode;// 原手机号码验证码
    private String newPhone;// 需要修改的手机号码
    private String newPhoneVerificationCode;// 新手机号码验证码

    /**
     * Both codes are plain strings in the third and fifth positions, so passing them in swapped
     * order still compiles.
     */
    public ChangePhoneRequestData(String userId, String token, String oldPhoneVerificationCode, String newPhone, String newPhoneVerificationCode) {
        this.newPhone = newPhone;
        this.newPhoneVerificationCode = newPhoneVerificationCode;
        this.oldPhoneVerificationCode = oldPhoneVerificationCode;
        this.userId = userId;
        this.token = token;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public String getNewPhoneVerificationCode() {
        return newPhoneVerificationCode;
    }

    public String getOldPhoneVerificationCode() {
        return oldPhoneVerificationCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
