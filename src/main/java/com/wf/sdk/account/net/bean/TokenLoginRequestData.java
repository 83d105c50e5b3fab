/*
 * Carries the user id and token for token login. The constructor sets both once.
 */
package com.wf.sdk.account.net.bean;

/**
 * token登录的请求参数
 * 
 * @see {@link #TokenLoginRequestData(String, String)}
 */
public class TokenLoginRequestData {

    private String userId;
    private String token;

    public TokenLoginRequestData(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
