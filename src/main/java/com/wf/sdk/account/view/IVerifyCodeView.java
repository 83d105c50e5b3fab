/*
 * Base callback pair for sending or checking a verification code: success or failure with code and
 * message.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;

public interface IVerifyCodeView extends AbstractView{

    void verifySuc();

    void verifyFail(String code, String error);
}
