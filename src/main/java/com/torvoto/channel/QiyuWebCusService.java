/*
 * Opens the SDK's customer-service page at the URL given as the first Lua argument, uses the
 * Corona activity as context, and returns no values.
 */
package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class QiyuWebCusService implements NamedJavaFunction
{
    public String getName() {
        return "qiyuWebCusService";
    }

    public int invoke(LuaState L) {
        String url = L.toString(1);
        WFUser.getInstance().openServiceWithUrl(CoronaEnvironment.getCoronaActivity(), url);


        return 0;
    }
}
