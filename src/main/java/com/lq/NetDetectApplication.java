/*
 * Reads the network-diagnosis credentials from the host SDK parameters when the application proxy
 * is created, and pre-initializes the detection manager with them, or does nothing when no access
 * key id is configured.
 */
package com.lq;

import android.text.TextUtils;

import com.lq.internal.LqNetDetectManager;
import com.lq.model.LqConfig;
import com.wf.sdk.adapter.ApplicationAdapter;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.internal.CnSdkImpl;

public class NetDetectApplication extends ApplicationAdapter {
    @Override
    public void onProxyCreate() {
        super.onProxyCreate();

        SdkConfig sdkParams = CnSdkImpl.getInstance().getSdkParams();

        LqConfig cfg = new LqConfig();
        String netDetectAccessKeyId = sdkParams.getString("netDetectAccessKeyId");
        // An absent or empty key id skips pre-initialization entirely. The other four values are
        // not checked and may be empty.
        if (TextUtils.isEmpty(netDetectAccessKeyId)) {
            return;
        }
        cfg.accessKeyId = netDetectAccessKeyId;
        cfg.accessKeySecret = sdkParams.getString("netDetectAccessKeySecret");
        cfg.endpoint = sdkParams.getString("netDetectEndpoint");
        cfg.project = sdkParams.getString("netDetectProject");
        cfg.secretKey = sdkParams.getString("netDetectSecretKey");

        // Passes the host SDK's application object as the context.
        LqNetDetectManager.getInstance().preInit(CnSdkImpl.getInstance().getApplication(), cfg);
    }
}
