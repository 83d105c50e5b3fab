/*
 * Callbacks for changing phone: verifying the current number, then the phone-change result.
 */
package com.wf.sdk.account.view;

public interface IChangePhoneView extends IVerifyCodeView{

    void originalVerifySuc();

    void originalVerifyFail(String code,String error);

    void changePhoneSuc();

    void changePhoneFail(String code, String error);

}
