/*
 * Collects the values for an account registration: account and password, plus sessionId, sig,
 * ncToken and scene. All six are fixed by the constructor and only read back through getters.
 */
package com.wf.sdk.account.net.bean;

/**
 * 注册的请求参数
 * 
 * @see {@link #RegisterRequestData(String, String, String, String, String, String)}
 */
public class RegisterRequestData {

    private String account;
    private String password;

    /**
     * These four values are stored exactly as given, next to the credentials; nothing in this
     * class checks or combines them.
     */
    private String sessionId;
    private String sig;
    private String ncToken;
    private String scene;

    public RegisterRequestData(String account, String password, String sessionId, String sig, String ncToken, String scene) {
        this.account = account;
        this.password = password;
        this.sessionId = sessionId;
        this.sig = sig;
        this.ncToken = ncToken;
        this.scene = scene;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSig() {
        return sig;
    }

    public String getNcToken() {
        return ncToken;
    }

    public String getScene() {
        return scene;
    }

}
