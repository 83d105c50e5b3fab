/*
 * Callbacks for resetting a password by phone code; success hands back the new password.
 */
package com.wf.sdk.account.view;

public interface IChangePwdByPhoneView extends IVerifyCodeView{

    void changePasswordSuc(String password);

    void changePasswordFail(String code, String error);


}
