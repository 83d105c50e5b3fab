/*
 * The two places an agreement prompt can appear: registration and login.
 */
package com.wf.sdk.base.constants;

/**
 * 协议提示出现的位置。
 */
public enum TermPoint {
    REGISTER,
    LOGIN
}
