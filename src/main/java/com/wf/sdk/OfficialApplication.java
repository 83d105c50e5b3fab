/*
 * Channel Application proxy: when the host calls onProxyCreate, it hands the Application held by
 * CnSdkImpl to AccountClientApi so the account SDK is set up as the app starts.
 */
package com.wf.sdk;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.adapter.ApplicationAdapter;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.internal.CnSdkImpl;

/**
 * 渠道Application
 */

public class OfficialApplication extends ApplicationAdapter {
    private static final String TAG = OfficialApplication.class.getSimpleName();

    @Override
    public void onProxyCreate() {
        LogUtil.iT(TAG, "onProxyCreate");
        //初始化Application，在App被创建时回调
        AccountClientApi.getInstance().applicionOnCreate(CnSdkImpl.getInstance().getApplication());
    }
}
