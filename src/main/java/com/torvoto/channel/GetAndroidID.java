/*
 * Lua function getAndroidID returns one value, the Android ID from WFSDK, which is logged and then
 * pushed to Lua as a string.
 */
package com.torvoto.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;
import com.torvoto.Constants;

public class GetAndroidID implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getAndroidID";
    }

    @Override
    public int invoke(LuaState luaState) {
        String androidID = WFSDK.getInstance().getAndroidId();
        Log.i(Constants.TAG, "androidID " + androidID);
        luaState.pushString(androidID);
        return 1;
    }
}
