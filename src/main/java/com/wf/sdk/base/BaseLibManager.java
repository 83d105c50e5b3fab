/*
 * Holds one shared instance, created lazily under a lock.
 */
package com.wf.sdk.base;

import android.content.Context;

import com.wf.sdk.base.model.SdkConfig;

/**
 * 基础库入口：Application 创建时 init，保存应用 Context 并读取 SdkConfig。
 */
public class BaseLibManager {
    private static BaseLibManager sInstance;
    private Context mContext;
    private SdkConfig mSdkConfig;

    private BaseLibManager() {
    }

    public static synchronized BaseLibManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaseLibManager();
        }
        return sInstance;
    }

    /**
     * Must run before getContext or getSdkConfig, which return null until it has. Calling it again
     * replaces both values.
     */
    public void init(Context context) {
        mContext = context;
        mSdkConfig = SdkConfig.load(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public SdkConfig getSdkConfig() {
        return mSdkConfig;
    }
}
