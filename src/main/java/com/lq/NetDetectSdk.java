/*
 * Maps the host SDK's network-detection adapter calls onto the LqNetDetectManager singleton. init
 * assembles credentials from the host SDK parameters, together with device identifiers and the
 * current channel, while updateUser, startNetDetect and addExtensions forward their arguments to
 * the same manager. startNetDetect starts one detection per URL and routes each JSON result to the
 * single host callback, so that callback can fire once per URL.
 */
package com.lq;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lq.internal.LqNetDetectManager;
import com.lq.itfaces.LqNetDetectCallback;
import com.lq.model.LqConfig;
import com.lq.model.LqUserInfo;
import com.lq.util.NetCheckUtil;
import com.wf.sdk.adapter.NetDetectAdapter;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.callback.NetDetectCallback;
import com.wf.sdk.internal.CnSdkImpl;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class NetDetectSdk extends NetDetectAdapter {

    private static final String TAG = NetDetectSdk.class.getSimpleName();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The Activity argument is not kept.
     */
    public NetDetectSdk(Activity activity) {
    }


    @Override
    public void init(Context context) {
        initConfig(context);
    }

    @Override
    public void updateUser(String userId) {
        // Wraps the bare id in an LqUserInfo whose channel and extras stay at their defaults.
        LqUserInfo lqUserInfo = new LqUserInfo();
        lqUserInfo.userId = userId;
        updateUser(lqUserInfo);
    }

    @Override
    public void startNetDetect(List<URL> urls, NetDetectCallback netDetectCallback) {
        // A null or empty list only logs, and the callback is never invoked.
        if (urls == null || urls.isEmpty()) {
            NetCheckUtil.iT(TAG, "未传入要检测的链接:");
            return;
        }
        for (URL url : urls) {
            // Each URL gets its own detection and its own wrapper callback, so three URLs yield up
            // to three onResult calls, in whatever order the manager delivers them.
            LqNetDetectManager.getInstance().startNetDetect(url, new LqNetDetectCallback() {
                @Override
                public void onResult(String resultJson) {
                    netDetectCallback.onResult(resultJson);
                }
            });
        }
    }

    @Override
    public void addExtensions(HashMap<String, String> extensions) {
        LqNetDetectManager.getInstance().addExtensions(extensions);
    }


    /**
     * 初始化参数
     */
    public void initConfig(Context context) {
        SdkConfig sdkParams = CnSdkImpl.getInstance().getSdkParams();
        String netDetectAccessKeyId = sdkParams.getString("netDetectAccessKeyId");
        // Uses the same key-id guard as the application's pre-init, so without a key id neither
        // the credentials nor the device and channel data reach the manager.
        if (TextUtils.isEmpty(netDetectAccessKeyId)) {
            return;
        }
        LqConfig cfg = new LqConfig();

        cfg.accessKeyId = netDetectAccessKeyId;
        cfg.accessKeySecret = sdkParams.getString("netDetectAccessKeySecret");
        cfg.endpoint = sdkParams.getString("netDetectEndpoint");
        cfg.project = sdkParams.getString("netDetectProject");
        cfg.secretKey = sdkParams.getString("netDetectSecretKey");

        LqUserInfo userInfo = new LqUserInfo();
        HashMap<String, String> extraDict = new HashMap<>(4);
        // The host SDK may return null for any of these identifiers. LqConfigManager.updateUser
        // skips entries whose value is null.
        extraDict.put("oaid", CnSdkImpl.getInstance().getOaid(context));
        extraDict.put("androidId", CnSdkImpl.getInstance().getAndroidId());
        extraDict.put("imei", CnSdkImpl.getInstance().getImei(context));
        // The channel is stored in its String.valueOf form.
        userInfo.channel = String.valueOf(CnSdkImpl.getInstance().getCurrChannel());
        userInfo.extraDict = extraDict;

        LqNetDetectManager.getInstance().initConfig(context, cfg, userInfo);
    }

    /**
     * 刷新用户数据
     */
    public void updateUser(LqUserInfo userInfo) {
        // Logs the id before forwarding the record unchanged.
        NetCheckUtil.iT(TAG, "updateUser " + "网络探测更新用户userid:" + userInfo.userId);
        LqNetDetectManager.getInstance().updateUser(userInfo);
    }
}
