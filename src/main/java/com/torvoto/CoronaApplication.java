/*
 * Application subclass that registers the Corona runtime listener at startup, keeps the
 * application context in a static field, and exposes the Lua state through that listener.
 */
package com.torvoto;

import android.content.Context;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.naef.jnlua.LuaState;
import com.wf.sdk.WFApplication;

public class CoronaApplication extends WFApplication {
    public static CoronaRuntime coronaRuntime;
    private static Context instance;

    private String sData = "";

    public static Context getContext() {
        return instance;
    }

    /**
     * Delegates to the listener, whose runtime is set only in onLoaded, so calling this before
     * then fails.
     */
    public static LuaState getLuaState() {
        return CoronaRuntimeListenerImpl.getInstance().getLuaState();
    }

    public String getsData() {
        return sData;
    }

    public void setsData(String data) {
        sData = data;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //注册监听，生命周期，保存LuaState
        CoronaEnvironment.addRuntimeListener(CoronaRuntimeListenerImpl.getInstance());

        instance = getApplicationContext();
    }

}
