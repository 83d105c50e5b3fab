/*
 * Pairs a phone number with the business type that says which flow the verification code serves.
 * The type is kept as a String, not as a number.
 */
package com.wf.sdk.account.net.bean;

public class VerifyCodeRequestData {

    private String phone;
    //验证码类型 0=注册,1=登录,2=绑定手机,3=修改手机,4=找回手机,5=找回密码 6=找回密码-同手机号码才能发送
    private String businessType;

    public VerifyCodeRequestData(String phone, String businessType) {
        this.phone = phone;
        this.businessType = businessType;
    }

    public String getPhone() {
        return phone;
    }

    public String getBusinessType() {
        return businessType;
    }
}
