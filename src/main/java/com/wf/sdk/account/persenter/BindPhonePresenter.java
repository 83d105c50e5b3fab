/*
 * Drives the bind-phone page through two network calls: requesting a verification code for a phone
 * number, then binding that phone to the account given by user id and token. Each call hands an
 * ITaskListener to AccountNetApi. Its onSuccess splits on result.success() into a success or a
 * fail callback on the page, and its onFailed turns a thrown error into a fail callback. Every
 * page call goes through a private helper that checks mView first, so a reply that arrives when no
 * view is held is dropped.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.BindPhoneRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.page.BindPhonePage;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;

public class BindPhonePresenter extends BasePresenter<BindPhonePage> {

    /**
     * Requests a code with BusinessType.BIND as its business type; the page learns the outcome
     * only through verifySuc or verifyFail.
     */
    public void getVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity, new VerifyCodeRequestData(phone, BusinessType.BIND.value), new ITaskListener<Object>() {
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
                // A thrown error is reported with the fixed code "1A0001" and the throwable's
                // message, so the page gets it in the same (code, tips) shape as a failed server
                // reply.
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
     * The verifyCode argument should be the code sent after getVerifyCode, but nothing here checks
     * that getVerifyCode ran or succeeded first.
     */
    public void bindPhone(Activity activity, String userId, String token, String phone, String verifyCode) {
        AccountNetApi.bindPhone(activity, new BindPhoneRequestData(userId, token, phone, verifyCode), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> result) {
                if (result.success()) {
                    bindPhoneSuc();
                } else {
                    bindPhoneFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                bindPhoneFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void bindPhoneSuc() {
        if (mView != null) {
           mView.bindSuc();
        }
    }

    private void bindPhoneFail(String code, String tips) {
        if (mView != null) {
            mView.bindFail(code, tips);
        }
    }
}
