/*
 * Starts SDK login from Lua. The value on top of the stack (the last argument) is kept as the
 * login-complete callback, and isInLogin is set before login runs on the UI thread.
 */
package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class SDKLogin implements NamedJavaFunction
{

    public String getName() {
        return "sdkLogin";
    }
    /**
     * Set true here and not cleared anywhere in this class.
     */
    public static boolean isInLogin;
    public int invoke(LuaState L) {

        SDKExit.LuaRefKey.LOGINCOMPLETEFUNC = L.ref(LuaState.REGISTRYINDEX);
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable()
        {
            public void run() {

                SDKLogin.isInLogin = true;
                WFUser.getInstance().login();

            }
        });
        return 0;
    }
}
