/*
 * Session identity posted as the body of the init and heartbeat requests. Its reference also marks
 * the current session.
 */
package com.wf.sdk.base.antiaddiction.model;

public class AntiInitBean {
    public String userId;
    public String token;
    public int identityStatus;

    public AntiInitBean(String userId, String token, int identityStatus) {
        this.userId = userId;
        this.token = token;
        this.identityStatus = identityStatus;
    }
}
