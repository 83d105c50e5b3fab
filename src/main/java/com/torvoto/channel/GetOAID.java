/*
 * Lua function getOAID returns one string, the OAID that WFSDK reports for the Corona activity,
 * and logs it before pushing it.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;
import com.torvoto.Constants;

public class GetOAID implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getOAID";
    }

    @Override
    public int invoke(LuaState luaState) {
        String oaid = WFSDK.getInstance().getOaid(CoronaEnvironment.getCoronaActivity());
        Log.i(Constants.TAG, "oaid " + oaid);
        luaState.pushString(oaid);
        return 1;
    }
}
