/*
 * Input for AntiVerifyDialog. The user id and token go into the verify request, and realNameMsg
 * replaces the dialog's text when it is not empty.
 */
package com.wf.sdk.base.antiaddiction.model;

public class AntiVerifyBean {
    public String userId;
    public String token;
    /**
     * 实名弹窗上的说明文字
     */
    public String realNameMsg;

    public AntiVerifyBean(String userId, String token, String realNameMsg) {
        this.userId = userId;
        this.token = token;
        this.realNameMsg = realNameMsg;
    }
}
