/*
 * Runs the change-phone flow: two verification code requests, then the change itself using both
 * codes. getOriginalVerifyCode and getVerifyCode build the same request, with
 * BusinessType.CHANGE_BIND, and differ only in which pair of page callbacks they fire, so the page
 * can tell which code step finished. changePhone sends the user id, token, the old-phone code, the
 * new phone and its code. Failed server replies pass code and tips through, thrown errors use the
 * fixed code "1A0001", and every page call is skipped when mView is null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.ChangePhoneRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.page.ChangePhonePage;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;

public class ChangePhonePresenter extends BasePresenter<ChangePhonePage> {

    /**
     * Reports through verifySuc and verifyFail, which are kept apart from the originalVerifySuc
     * and originalVerifyFail callbacks used by getOriginalVerifyCode.
     */
    public void getVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity, new VerifyCodeRequestData(phone, BusinessType.CHANGE_BIND.value), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> result) {
                if (result.success()) {
                    verifySuc();
                } else {
                    verifyFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                verifyFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void verifySuc() {
        if (mView != null) {
            mView.verifySuc();
        }
    }

    private void verifyFail(String code, String tips) {
        if (mView != null) {
            mView.verifyFail(code, tips);
        }
    }

    /**
     * Builds exactly the same request as getVerifyCode; only the callbacks differ, so calling the
     * wrong one of the two delivers the result to the wrong step on the page.
     */
    public void getOriginalVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity, new VerifyCodeRequestData(phone, BusinessType.CHANGE_BIND.value), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> result) {
                if (result.success()) {
                    originalVerifySuc();
                } else {
                    originalVerifyFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                originalVerifyFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void originalVerifySuc() {
        if (mView != null) {
            mView.originalVerifySuc();
        }
    }

    private void originalVerifyFail(String code, String tips) {
        if (mView != null) {
            mView.originalVerifyFail(code, tips);
        }
    }

    /**
     * Both codes must already be in hand; this method does not check that either code request
     * succeeded before sending.
     */
    public void changePhone(Activity activity, String userId, String token, String oldPhoneVerifyCode, String newPhone, String newPhoneVerifyCode) {
        AccountNetApi.changePhone(activity, new ChangePhoneRequestData(userId, token, oldPhoneVerifyCode, newPhone, newPhoneVerifyCode), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> result) {
                if (result.success()) {
                    changePhoneSuc();
                } else {
                    changePhoneFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                changePhoneFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void changePhoneSuc() {
        if (mView != null) {
            mView.changePhoneSuc();
        }
    }

    private void changePhoneFail(String code, String tips) {
        if (mView != null) {
            mView.changePhoneFail(code, tips);
        }
    }
}
