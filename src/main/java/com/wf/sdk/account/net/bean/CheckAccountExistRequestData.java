/*
 * Wraps the single account name sent when asking whether that account already exists; it is set
 * only through the constructor.
 */
package com.wf.sdk.account.net.bean;

/**
 * 检测账号是否存在的请求参数
 * 
 * @see {@link #CheckAccountExistRequestData(String)}
 */
public class CheckAccountExistRequestData {

    private String account;// 玩家的账号

    public CheckAccountExistRequestData(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

}
