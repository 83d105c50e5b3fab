package com.lq.itfaces;

import org.json.JSONObject;

/**
 * Receives the result of a default or custom detection run of LqNetDetectManager.
 */
public interface LqNetDetectSdkListener {
    /**
     * 网络检测结果
     */
    void onNetworkDetectResult(JSONObject result);
}
