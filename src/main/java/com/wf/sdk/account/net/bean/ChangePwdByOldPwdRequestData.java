/*
 * Carries the user id, token, old password and new password for a password change. The constructor
 * sets every field once, and there are no accessors.
 */
package com.wf.sdk.account.net.bean;

/**
 * 旧密码修改密码
 * 
 * @see {@link #ChangePwdByOldPwdRequestData(String, String, String, String)}
 */
public class ChangePwdByOldPwdRequestData {

    private String userId;
    private String token;
    private String oldPassword;
    private String newPassword;

    public ChangePwdByOldPwdRequestData(String userId, String token, String oldPassword, String newPassword) {
        this.userId = userId;
        this.token = token;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
