/*
 * Ties the single encryption option, AES, to its integer value 1.
 */
package com.wf.sdk.base.constants;

/**
 * 埋点数据的加密方式。
 */
public enum EncryptWay {
    AES(1);

    public final int value;

    EncryptWay(int value) {
        this.value = value;
    }
}
