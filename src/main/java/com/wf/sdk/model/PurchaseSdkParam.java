package com.wf.sdk.model;

import android.content.Context;

import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.internal.CnSdkImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purchase parameters of this SDK as JSON text: its game, channel and child-game ids and the
 * caller's extension.
 */
public class PurchaseSdkParam {

    public static String getPurchaseSdkInfo(Context context, String extension) {
        SdkConfig cfg = CnSdkImpl.getInstance().getSdkParams();
        JSONObject info = new JSONObject();
        try {
            info.put("gameId", cfg.getGameId());
            info.put("channelId", cfg.getChannelId());
            info.put("childGameId", cfg.getChildGameId());
            info.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
