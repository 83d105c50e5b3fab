/*
 * Lua function cpSaveCrashInfo takes five string arguments: error class, line number, method,
 * exception class and content. It packs them into a JSONObject and hands that to WFCrash along
 * with the Corona activity. It returns no values to Lua, and every failure is printed and
 * swallowed, so the Lua caller never gets an error.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFCrash;
import com.torvoto.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class CpSaveCrashInfo implements NamedJavaFunction {
    @Override
    public String getName() {
        return "cpSaveCrashInfo";
    }

    @Override
    public int invoke(LuaState luaState) {
        try {
            // toString yields null for a missing argument, and JSONObject.put with a null value
            // removes the key, so absent arguments just leave their fields out of the JSON.
            String errorClassName = luaState.toString(1);
            String errorLineNumber = luaState.toString(2);
            String errorMethodName = luaState.toString(3);
            String exceptionClassName = luaState.toString(4);
            String content = luaState.toString(5);
            Log.i(Constants.TAG, "cpSaveCrashInfo content" + content);
            JSONObject crashInfo = new JSONObject();
            try {
                crashInfo.put("error_class_name", errorClassName);
                crashInfo.put("error_line_number", errorLineNumber);
                crashInfo.put("error_method_name", errorMethodName);
                crashInfo.put("exception_class_name", exceptionClassName);
                crashInfo.put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WFCrash.getInstance().cpSaveCrashInfo(CoronaEnvironment.getCoronaActivity(), crashInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
