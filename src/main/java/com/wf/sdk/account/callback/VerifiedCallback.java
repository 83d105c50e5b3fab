/*
 * Delivers a verification result as a signature plus an integer verification type.
 */
package com.wf.sdk.account.callback;

public interface VerifiedCallback {
    void onVerified(String signature, int verifiedType);
}
