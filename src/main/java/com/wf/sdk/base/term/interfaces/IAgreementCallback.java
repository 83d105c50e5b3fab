/*
 * The two outcomes of the agreement step, one method each.
 */
package com.wf.sdk.base.term.interfaces;

public interface IAgreementCallback {
    /**
     * 协议已同意或无需同意，继续初始化
     */
    void onFinish();

    /**
     * 用户拒绝协议后选择退出游戏
     */
    void onExit();
}
