// Stand-in for JNLua's LuaType (the Lua/Java bridge of the Corona engine): the Lua type this code checks for.
package com.naef.jnlua;

public enum LuaType {
    FUNCTION
}
