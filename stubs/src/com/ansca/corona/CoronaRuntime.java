// Stand-in for the Corona engine's CoronaRuntime: the running game, which owns one Lua state.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime {
    private final LuaState luaState;

    CoronaRuntime(LuaState luaState) {
        this.luaState = luaState;
    }

    public LuaState getLuaState() {
        return luaState;
    }
}
