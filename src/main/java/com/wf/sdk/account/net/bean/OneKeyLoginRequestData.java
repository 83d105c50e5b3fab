/*
 * Pairs the access token with the outId for a one-key login request; both are fixed at
 * construction and read only through getters.
 */
package com.wf.sdk.account.net.bean;

/**
 * 一键登录的请求参数
 * 
 * @see {@link #OneKeyLoginRequestData(String, String)}
 */
public class OneKeyLoginRequestData {

    private String accessToken;
    private String outId;

    public OneKeyLoginRequestData(String accessToken, String outId) {
        this.accessToken = accessToken;
        this.outId = outId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOutId() {
        return outId;
    }

}
