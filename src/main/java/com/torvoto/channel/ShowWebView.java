/*
 * Opens the URL from the first Lua argument in the SDK's web view with the Corona activity,
 * logging the URL first and returning no values.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;

public class ShowWebView implements NamedJavaFunction
{
    public String getName() {
        return "showWebView";
    }

    public int invoke(LuaState L) {
        String url = L.toString(1);
        Log.i(Constants.TAG, "url" + url);
        WFUser.getInstance().showWV(CoronaEnvironment.getCoronaActivity(), url);
        return 0;
    }

}
