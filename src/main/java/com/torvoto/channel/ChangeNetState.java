package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class ChangeNetState implements NamedJavaFunction
{
    public String getName() {
        return "changeNetState";
    }

    public int invoke(LuaState luaState) {
        // Stores the callback that NetWorkStateReceiver calls with each new state, and returns the
        // state known now.
        luaState.checkType(1,LuaType.FUNCTION);
        luaState.pushValue(1);
        SDKExit.LuaRefKey.CHANGENETSTATE = luaState.ref(LuaState.REGISTRYINDEX);
        luaState.pushBoolean(Data.getNetState());
        return 1;
    }
}
