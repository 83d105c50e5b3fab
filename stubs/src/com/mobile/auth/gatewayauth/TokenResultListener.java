/*
 * Stand-in for the carrier one-key login SDK (number authentication): receives the results as
 * JSON text, read back with {@link com.mobile.auth.gatewayauth.model.TokenRet#fromJson}.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
