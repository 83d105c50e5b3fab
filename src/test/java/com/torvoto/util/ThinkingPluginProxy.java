package com.torvoto.util;

import org.json.JSONException;
import org.json.JSONObject;

/** The analytics relay that ThinkingBridging looks up by name; here it answers what it was asked to track. */
public class ThinkingPluginProxy {
    public static JSONObject track(JSONObject request) throws JSONException {
        return new JSONObject().put("message", "tracked " + request.optString("event")).put("type", "track");
    }
}
