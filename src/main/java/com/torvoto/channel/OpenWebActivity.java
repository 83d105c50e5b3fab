/*
 * Passes the first four Lua arguments, read as strings, straight to the WF SDK's
 * operatingActivities call on the calling thread, and returns no values to Lua.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class OpenWebActivity implements NamedJavaFunction {
    @Override
    public String getName() {
        return "openWebActivity";
    }

    @Override
    public int invoke(LuaState L) {
        String url = L.toString(1);
        String s2 = L.toString(2);
        String s3 = L.toString(3);
        String s4 = L.toString(4);
        WFUser.getInstance().operatingActivities(url,s2,s3,s4);


        return 0;
    }
}
