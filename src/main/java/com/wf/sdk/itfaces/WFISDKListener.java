package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;

/**
 * The game's listener for SDK results. onResult carries the codes the game reads: 2 init failed,
 * 5 login ended without success, 11 pay failed.
 */
public interface WFISDKListener {
    void onInitResult(WFInitResult initResult);

    void onLoginResult(WFLoginResult loginResult);

    void onLogout();

    void onPayResult(WFPayResult payResult);

    void onResult(int code, String msg);
}
