/*
 * Lua function getWAFToken signs its first string argument with WfAppProtect.vmpSign and returns
 * the result as one string, "null" if the signer returned null.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WfAppProtect;

public class GetWAFToken implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getWAFToken";
    }

    @Override
    public int invoke(LuaState luaState) {
        String data = luaState.toString(1);
        luaState.pushString(WfAppProtect.getInstance().vmpSign(data) + "");
        return 1;
    }
}
