package com.wf.sdk.account.callback;

import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;

/**
 * 上报角色信息
 */
public interface AccountEventCallback {

    /**
     * 自动登录成功. 当登录状态有效时调用
     *
     * @param user 用户信息
     */
    void onLoginSuccess(UserInfo user);

    /**
     * 上报角色信息(在初始化 SDK 并且玩家见面后调用; 玩家角色信息更新时，要重新上报）
     *
     * @param role RoleInfo
     */
    void submitRoleInfo(RoleInfo role);
}
