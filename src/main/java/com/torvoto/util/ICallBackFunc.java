package com.torvoto.util;

/**
 * Work handed to LuaHelper.runOnCorona; invoke runs on the Corona (Lua) thread.
 */
public interface ICallBackFunc {
    void invoke();
}
