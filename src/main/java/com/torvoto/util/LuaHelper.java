package com.torvoto.util;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

public class LuaHelper {

    /**
     * Queues func to run later on the Corona thread, the only thread that may touch the LuaState.
     */
    public static void runOnCorona(final ICallBackFunc func) {
        CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                func.invoke();
            }
        });
    }

    /**
     * Keeps the value at index in the registry and returns its reference.
     */
    public static int refKey(LuaState L, int index) {
        L.pushValue(index);
        return L.ref(LuaState.REGISTRYINDEX);
    }

    public static void unRefKey(LuaState L, int ref) {
        L.unref(LuaState.REGISTRYINDEX, ref);
    }
}
