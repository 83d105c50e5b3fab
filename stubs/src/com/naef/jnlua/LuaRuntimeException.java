// Stand-in for JNLua's LuaRuntimeException (the Lua/Java bridge of the Corona engine): a Lua error seen from Java.
package com.naef.jnlua;

public class LuaRuntimeException extends RuntimeException {
    public LuaRuntimeException(String message) {
        super(message);
    }

    public LuaRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Prints the Lua error message, which names the chunk and line where Lua raised it, to stderr. */
    public void printLuaStackTrace() {
        System.err.println(getMessage());
    }
}
