/*
 * Lua function getSubAppID returns the SDK's sub app id, an int, as a decimal string.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;

public class GetSubAppID implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getSubAppID";
    }

    @Override
    public int invoke(LuaState luaState) {
     luaState.pushString(Integer.toString(WFSDK.getInstance().getSubSDKAppId()));
        return 1;
    }
}
