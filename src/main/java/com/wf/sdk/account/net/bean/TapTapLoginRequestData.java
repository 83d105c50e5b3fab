/*
 * Carries kid, macKey and clientId for a third-party login request. Each value is set once by the
 * constructor, in that argument order, and read back through getters.
 */
package com.wf.sdk.account.net.bean;

/**
 * TapTap登录的请求参数
 * 
 * @see {@link #TapTapLoginRequestData(String, String, String)}
 */
public class TapTapLoginRequestData {

    private String kid;
    private String macKey;

    private String clientId;

    public TapTapLoginRequestData(String kid, String macKey, String clientId) {
        this.kid = kid;
        this.macKey = macKey;
        this.clientId = clientId;
    }

    public String getKid() {
        return kid;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getClientId() {
        return clientId;
    }

}
