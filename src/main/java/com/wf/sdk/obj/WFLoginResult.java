package com.wf.sdk.obj;

/**
 * A login as the game sees it: the user id and token, the login time in milliseconds and a
 * signature over the three.
 */
public class WFLoginResult {
    private final String uid;
    private final String token;
    private final long times;
    private final String sign;

    public WFLoginResult(String uid, String token, long times, String sign) {
        this.uid = uid;
        this.token = token;
        this.times = times;
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getTimes() {
        return times;
    }

    public String getSign() {
        return sign;
    }
}
