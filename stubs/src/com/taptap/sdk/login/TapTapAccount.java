/*
 * Stand-in for the TapTap login module: a signed-in TapTap account.
 */
package com.taptap.sdk.login;

/**
 * Holds a union id and its token; only code in this package can construct one.
 */
public class TapTapAccount {
    private final String unionId;
    private final AccessToken accessToken;

    TapTapAccount(String unionId, AccessToken accessToken) {
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "TapTapAccount{unionId=" + unionId + "}";
    }
}
