/*
 * Stores the function given as argument 1 under NETWORKCHECK for later lookup; checkType raises a
 * Lua error for any other type, and nothing else runs.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class SetNetWorkCheckComplete implements NamedJavaFunction
{
    public String getName() {
        return "SetNetWorkCheckComplete";
    }

    public int invoke(LuaState luaState) {
        luaState.checkType(1,LuaType.FUNCTION);
        luaState.pushValue(1);
        SDKExit.LuaRefKey.NETWORKCHECK = luaState.ref(LuaState.REGISTRYINDEX);

        return 0;
    }
}
