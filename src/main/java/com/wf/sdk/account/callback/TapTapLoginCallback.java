package com.wf.sdk.account.callback;

import com.wf.sdk.account.bean.UserInfo;

/**
 * The error code is a string, as in the other login callbacks.
 */
public interface TapTapLoginCallback {
    /**
     * 成功
     *
     * @param userInfo 用户信息
     */
    void onSuccess(UserInfo userInfo);

    /**
     * 失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误说明
     */
    void onFail(String errorCode, String errorMsg);
}
