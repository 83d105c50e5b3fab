/*
 * Maps each real-name state to the integer, from 0 to 2, that identityStatus fields hold.
 */
package com.wf.sdk.base.antiaddiction.constants;

/**
 * 实名状态，index 与 UserInfo.identityStatus 比较。
 */
public enum IdentityStatus {
    NO_VERIFIED(0),
    MINOR(1),
    ADULT(2);

    public final int index;

    IdentityStatus(int index) {
        this.index = index;
    }
}
