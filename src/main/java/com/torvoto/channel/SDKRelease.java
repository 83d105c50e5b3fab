/*
 * Shuts the app down on Lua's request: on the UI thread it releases the SDK, finishes the Corona
 * activity, then kills the process and calls System.exit.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;
import com.torvoto.Constants;

public class SDKRelease implements NamedJavaFunction
{

    public String getName() {
        return "sdkRelease";
    }

    public int invoke(LuaState L) {
        Log.i(Constants.TAG, "------release" );
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable()
        {
            public void run() {
                Log.i(Constants.TAG, "------release run" );
                // Release and finish come first, because killProcess ends the process and nothing
                // after it is sure to run.
                WFSDK.getInstance().release();
                CoronaEnvironment.getCoronaActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        return 0;
    }

}
