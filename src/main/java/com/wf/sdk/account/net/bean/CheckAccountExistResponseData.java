/*
 * Holds the answer to an account-existence check in one public flag.
 */
package com.wf.sdk.account.net.bean;

public class CheckAccountExistResponseData {

    public boolean exist;// true=账号存在，false=账号不存在
}
