// Stand-in for the Corona engine's CoronaLua helpers for Lua events.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaLua {
    /** Pushes a new event table {name = eventName}. */
    public static void newEvent(LuaState L, String eventName) {
        L.newTable();
        L.pushString(eventName);
        L.setField(-2, "name");
    }

    /**
     * Calls the function stored in the registry under listener with the event table on top of the
     * stack. The event is popped when no results are asked for, and when no function is stored
     * under listener (then nothing is called).
     */
    public static void dispatchEvent(LuaState L, int listener, int nresults) {
        L.rawGet(LuaState.REGISTRYINDEX, listener);
        if (!L.isFunction(-1)) {
            L.pop(2);
            return;
        }
        L.pushValue(-2);
        L.call(1, nresults);
        if (nresults == 0) {
            L.pop(1);
        }
    }
}
