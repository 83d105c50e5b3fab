/*
 * Lua function getUpdateState returns one boolean, the result of the SDK's forceUpdate call.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;

public class GetUpdateState implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getUpdateState";
    }

    @Override
    public int invoke(LuaState luaState) {
        luaState.pushBoolean(WFSDK.getInstance().forceUpdate());
        return 1;
    }
}
