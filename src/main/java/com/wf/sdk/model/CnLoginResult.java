/*
 * Holds one login as a channel reports it to the core. The user id, channel, token and app id are
 * fixed in the constructor, and account, phone binding, age and identity status are set
 * afterwards. Only the user id and token have getters, which CnSdkImpl uses to sign the login for
 * the game. The other fields show up only in toString, which CnSdkImpl logs.
 */
package com.wf.sdk.model;

/**
 * A login as a channel reports it to the core.
 */
public class CnLoginResult {
    private final String userId;
    private final String channel;
    private final String token;
    private final String sdkAppId;
    private String account;
    private boolean bindPhone;
    private int age;
    private int identityStatus;

    public CnLoginResult(String userId, String channel, String token, String sdkAppId) {
        this.userId = userId;
        this.channel = channel;
        this.token = token;
        this.sdkAppId = sdkAppId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    @Override
    public String toString() {
        // The token is left out of this text, so logging the result does not print it.
        return "CnLoginResult{userId=" + userId + ", channel=" + channel + ", sdkAppId=" + sdkAppId
                + ", account=" + account + ", bindPhone=" + bindPhone + ", age=" + age
                + ", identityStatus=" + identityStatus + "}";
    }
}
