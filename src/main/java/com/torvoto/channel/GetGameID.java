/*
 * Lua function getGameID returns the SDK app id as one string, converted by concatenating it with
 * an empty string.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;

public class GetGameID implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getGameID";
    }

    @Override
    public int invoke(LuaState luaState) {
       luaState.pushString(WFSDK.getInstance().getSDKAppID()+"");
        return 1;
    }
}
