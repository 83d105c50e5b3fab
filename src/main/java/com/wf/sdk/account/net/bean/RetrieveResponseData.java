/*
 * Holds the list of user records returned when an account is retrieved.
 */
package com.wf.sdk.account.net.bean;

import com.wf.sdk.account.bean.UserInfo;

import java.util.List;

/**
 * 找回账号的返回数据
 */
public class RetrieveResponseData {

    public List<UserInfo> userInfoList;

}
