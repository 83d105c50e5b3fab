/*
 * Lua-callable logout: invoke posts the request to the Android UI thread, where the WF SDK's user
 * module logs out, and returns 0 so Lua gets no results.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;

public class Logout implements NamedJavaFunction {
    @Override
    public String getName() {
        return "logout";
    }

    @Override
    public int invoke(LuaState luaState) {
        Log.i(Constants.TAG, "__________j:logout");
        // The logout is posted rather than run inline, so it happens after invoke has already
        // returned to Lua.
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                WFUser.getInstance().logout();
            }
        });
        return 0;
    }
}
