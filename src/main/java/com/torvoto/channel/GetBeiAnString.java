/*
 * Lua function getBeiAnString returns the SDK's game registration information as one string;
 * concatenating with an empty string turns null into "null".
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;

public class GetBeiAnString implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getBeiAnString";
    }

    @Override
    public int invoke(LuaState luaState) {
        luaState.pushString(WFSDK.getInstance().getGameRegistrationInformation()+"");
        return 1;
    }
}
