// Stand-in for JNLua's NamedJavaFunction (the Lua/Java bridge of the Corona engine).
package com.naef.jnlua;

/**
 * A Java function that LuaState.register puts into a Lua table under getName(). invoke finds the
 * Lua arguments at stack indices 1..n and returns how many values it pushed as its results.
 */
public interface NamedJavaFunction {
    String getName();

    int invoke(LuaState luaState);
}
