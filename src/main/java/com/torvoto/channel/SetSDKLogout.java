package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class SetSDKLogout implements NamedJavaFunction
{
    public String getName() {
        return "SetSDKLogout";
    }

    public int invoke(LuaState luaState) {
        // Only stores the callback in LOGOUTCOMPLETEFUNC. Argument 1 must be a function.
        luaState.checkType(1,LuaType.FUNCTION);
        luaState.pushValue(1);
        SDKExit.LuaRefKey.LOGOUTCOMPLETEFUNC = luaState.ref(LuaState.REGISTRYINDEX);

        return 0;
    }
}
