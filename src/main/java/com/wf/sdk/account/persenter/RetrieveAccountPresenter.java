/*
 * Requests the accounts tied to the current device and reports them to the attached
 * RetrieveAccountDialog. A successful server result reaches the dialog as a user list. A server
 * error or a transport failure reaches it as an error code and message. Both paths go through
 * private helpers that drop the result when no view is attached.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.RetrieveAccountDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.RetrieveResponseData;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class RetrieveAccountPresenter extends BasePresenter<RetrieveAccountDialog> {


    public void retrieveByDevice(Activity activity) {
        AccountNetApi.retrieveByDevice(activity, new ITaskListener<RetrieveResponseData>() {
            @Override
            public void onSuccess(ResponseResult<RetrieveResponseData> responseResult) {
                if (responseResult.success()) {
                    // A success with no data body becomes an empty list; a present body passes its
                    // userInfoList as is.
                    retrieveSuc(responseResult.data == null ? new ArrayList<UserInfo>() : responseResult.data.userInfoList);
                } else {
                    retrieveFail(responseResult.code,responseResult.tips);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Transport errors use the local code "1A0001" with the throwable's message.
                retrieveFail("1A0001", throwable.getMessage());
            }
        });
    }

    private void retrieveSuc(List<UserInfo> userData) {
        if (mView != null) {
            mView.success(userData);
        }
    }

    private void retrieveFail(String errorCode,String errorMsg) {
        if (mView != null) {
            mView.failed(errorCode,errorMsg);
        }
    }

}
