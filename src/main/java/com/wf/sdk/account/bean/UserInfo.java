/*
 * Carries a logged-in user's data as public fields. toSave serializes a subset (userId, token,
 * account, phone, lastLoginTime, loginCount) to a JSON string using the AccountConstants keys.
 * toString covers more fields but only masks the token.
 */
package com.wf.sdk.account.bean;

import com.wf.sdk.account.constants.AccountConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /* 实名状态 */
    public int identityStatus = 0;

    /* 登录次数 */
    public int loginCount = 0;

    /* 是否通过注册登录*/
    public boolean includeRegister = false;

    public String userId;
    public String account;
    public String token;
    public String phone;
    public String email;
    public String lastLoginTime;
    public String bindPhoneTime;
    public String realNameMsg;
    public UserAntiAddiction antiAddiction;

    /* 年龄 */
    public int age;

    /* 是否首次使用该渠道登录游戏 */
    public boolean firstLogin;

    public String channelOpenId;


    public String toSave() {
        JSONObject userObject = new JSONObject();
        // 数据结果为json格式。
        try {
            // putOpt skips any key whose value is null, so missing fields are left out of the
            // saved JSON rather than written as null; loginCount is an int and is always written.
            userObject.putOpt(AccountConstants.USER_ID, userId)
                    .putOpt(AccountConstants.TOKEN, token)
                    .putOpt(AccountConstants.ACCOUNT, account)
                    .putOpt(AccountConstants.PHONE, phone)
                    .putOpt(AccountConstants.LAST_LOGIN_TIME, lastLoginTime)
                    .putOpt(AccountConstants.LOGIN_COUNT, loginCount);
        } catch (JSONException e) {
            // A failure is only printed, and whatever the object already holds is still returned.
            e.printStackTrace();
        }
        // String.valueOf on the JSONObject gives its compact JSON text, so an empty user still
        // yields an object holding loginCount 0.
        return String.valueOf(userObject);
    }


    @Override
    public String toString() {
        // When set, the token is shown as ***, and otherwise as null, so this string can be logged
        // without exposing it.
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", account='" + account + '\'' +
                ", token='" + (token == null ? null : "***") + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", bindPhoneTime='" + bindPhoneTime + '\'' +
                ", realNameMsg='" + realNameMsg + '\'' +
                ", antiAddiction=" + antiAddiction +
                ", identityStatus=" + identityStatus +
                ", loginCount=" + loginCount +
                ", includeRegister=" + includeRegister +
                ", age=" + age +
                ", firstLogin=" + firstLogin +
                '}';
    }
}
