/*
 * Lua function getIMEI returns one string, the IMEI that WFSDK reports for the Corona activity,
 * and logs it before pushing it.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;
import com.torvoto.Constants;

public class GetIMEI implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getIMEI";
    }

    @Override
    public int invoke(LuaState luaState) {
        String IMEI = WFSDK.getInstance().getImei(CoronaEnvironment.getCoronaActivity());
        Log.i(Constants.TAG, "imei " + IMEI);
        luaState.pushString(IMEI);
        return 1;
    }
}
