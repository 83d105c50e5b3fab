/*
 * Receives the result of binding a phone; AppUser's bind-phone callback always passes true.
 */
package com.wf.sdk.itfaces;

public interface WFBindPhoneListener {
    void onBindResult(Boolean success);
}
