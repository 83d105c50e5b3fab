package com.wf.sdk.account.callback;

import com.wf.sdk.account.bean.UserInfo;

/**
 * clickOtherLogin means the user chose another login method; it is not a failure.
 */
public interface OneKeyLoginCallback {
    /**
     * 登录成功
     *
     * @param user 玩家信息
     */
    void onSuccess(UserInfo user);

    /**
     * 错误提示
     *
     * @param errorCode 错误码
     * @param errorMsg  错误说明
     */
    void onFailedShow(String errorCode, String errorMsg);

    /**
     * 点击其他登录方式
     */
    void clickOtherLogin();
}
