/*
 * Lua function getChannelID returns the SDK's current channel as one string, converted by
 * concatenating it with an empty string.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;

public class GetChannelID implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getChannelID";
    }

    @Override
    public int invoke(LuaState luaState) {
        luaState.pushString(WFSDK.getInstance().getCurrChannel()+"");
        return 1;
    }
}
