/*
 * Shows the SDK's agreement screen for the key given as the first Lua argument, using the Corona
 * activity, on the calling thread; returns no values.
 */
package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class ShowAgreement implements NamedJavaFunction
{
    public String getName() {
        return "showAgreement";
    }

    public int invoke(LuaState L) {
        String key = L.toString(1);
        WFUser.getInstance().showAgreement(CoronaEnvironment.getCoronaActivity(), key);
        return 0;
    }

}
