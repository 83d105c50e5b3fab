/*
 * Stand-in for the carrier one-key login SDK: one result, as the JSON that the listener gets.
 */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one SDK result from JSON text with org.json; any key absent from the text reads as an
 * empty string rather than null.
 */
public class TokenRet {
    private String code;
    private String msg;
    private String token;
    private String requestId;
    private String carrierFailedResultData;

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        TokenRet ret = new TokenRet();
        ret.code = o.optString("code");
        ret.msg = o.optString("msg");
        ret.token = o.optString("token");
        ret.requestId = o.optString("requestId");
        ret.carrierFailedResultData = o.optString("carrierFailedResultData");
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCarrierFailedResultData() {
        return carrierFailedResultData;
    }
}
