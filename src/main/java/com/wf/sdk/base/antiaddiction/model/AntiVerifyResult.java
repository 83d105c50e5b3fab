package com.wf.sdk.base.antiaddiction.model;

/**
 * 实名认证结果。
 */
public class AntiVerifyResult {
    /**
     * 认证后的实名状态，见 IdentityStatus
     */
    public int identityStatus;
}
