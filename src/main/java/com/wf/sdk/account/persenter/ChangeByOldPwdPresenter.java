/*
 * Changes the account password by sending the user id, token, old password and new password to
 * AccountNetApi.changePwdByOldPwd, then reports the outcome to the page. A successful reply passes
 * its tips to success. A non-success reply passes code and tips to failed. A thrown error becomes
 * failed with the fixed code "1A0001", and each page call checks mView first.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.ChangePwdByOldPwdRequestData;
import com.wf.sdk.account.page.ChangePwdByOldPwdPage;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class ChangeByOldPwdPresenter extends BasePresenter<ChangePwdByOldPwdPage> {
    public void changeByOriginalPwd(Activity activity, String userId, String token, String oldPwd, String newPwd) {
        // Both passwords go through Md5Util.getMd5 before they enter the request, so the request
        // holds the transformed values, not the typed text.
        AccountNetApi.changePwdByOldPwd(activity, new ChangePwdByOldPwdRequestData(userId, token, Md5Util.getMd5(oldPwd), Md5Util.getMd5(newPwd)), new ITaskListener<Object>() {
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
     * The success path forwards only the server tips, with no code, unlike the fail path.
     */
    private void changePasswordSuc(String tips) {
        if(mView != null) {
            mView.success(tips);
        }
    }

    private void changePasswordFail(String code, String tips) {
        if(mView != null) {
            mView.failed(code, tips);
        }
    }
}
