/*
 * Lazily creates one shared instance and reads allowChangeMobileDays from the SDK config on each
 * call, giving 0 when the key is missing or not a number.
 */
package com.wf.sdk.base.init;

import com.wf.sdk.base.BaseLibManager;

/**
 * 初始化参数：绑定手机号后多少天内不能更换（配置 allowChangeMobileDays）。
 */
public class InitManager {
    private static InitManager sInstance;

    private InitManager() {
    }

    public static synchronized InitManager getInstance() {
        if (sInstance == null) {
            sInstance = new InitManager();
        }
        return sInstance;
    }

    public int getAllowChangeMobileDays() {
        return BaseLibManager.getInstance().getSdkConfig().getInt("allowChangeMobileDays");
    }
}
