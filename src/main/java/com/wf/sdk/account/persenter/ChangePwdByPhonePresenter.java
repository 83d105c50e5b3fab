/*
 * Resets the password using a phone code. First a code is requested with BusinessType.FIND_BACK,
 * then the user id, token, that code and the new password are sent to
 * AccountNetApi.changePwdByPhone. Replies split on result.success(): success reaches the page with
 * the server tips, failure with code and tips, and a thrown error with the fixed code "1A0001" and
 * the exception message. Every page call goes through a helper that skips it when mView is null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.ChangePwdByPhoneRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.page.ChangePwdByPhonePage;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class ChangePwdByPhonePresenter extends BasePresenter<ChangePwdByPhonePage> {

    /**
     * FIND_BACK is the business type that sets this request apart; the other presenters send BIND,
     * CHANGE_BIND or REGISTER in the same position.
     */
    public void getVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity, new VerifyCodeRequestData(phone, BusinessType.FIND_BACK.value), new ITaskListener<Object>() {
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

    public void changePwdByPhone(Activity activity, String userId, String token, String verifyCode, String newPassword) {
        // Only the new password passes through Md5Util.getMd5; the verification code is sent as
        // given.
        AccountNetApi.changePwdByPhone(activity, new ChangePwdByPhoneRequestData(userId, token, verifyCode, Md5Util.getMd5(newPassword)), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> result) {
                if (result.success()) {
                    changePasswordSuc(result.tips);
                } else {
                    changePasswordFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                changePasswordFail("1A0001", throwable.getMessage());
            }
        });
    }

    /**
     * Success forwards only the tips, with no code.
     */
    private void changePasswordSuc(String tips) {
        if (mView != null) {
            mView.changePasswordSuc(tips);
        }
    }

    private void changePasswordFail(String code, String tips) {
        if (mView != null) {
            mView.changePasswordFail(code, tips);
        }
    }
}
