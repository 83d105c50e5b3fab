/*
 * Callbacks for binding a phone number, adding bind results to the verify-code callbacks.
 */
package com.wf.sdk.account.view;

/**
 * 绑定手机号回调
 */
public interface IBindPhoneView extends IVerifyCodeView{

    void bindSuc();

    void bindFail(String code, String error);
}
