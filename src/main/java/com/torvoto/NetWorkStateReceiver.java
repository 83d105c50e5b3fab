/*
 * On each connectivity broadcast, works out whether the active network is connected and stores
 * that in Data. Once the Corona runtime exists, it passes the state to the Lua callback kept under
 * CHANGENETSTATE, on the Corona thread. The Lua stack is left as it was found, whether or not a
 * callback is registered.
 */
package com.torvoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.naef.jnlua.LuaState;
import com.torvoto.channel.Data;
import com.torvoto.channel.SDKExit;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

/**
 * Keeps channel.Data's net state and hands each change to the CHANGENETSTATE Lua function.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network at all counts as disconnected.
        final boolean connected = info != null && info.isConnected();
        Log.i(Constants.TAG, "net state " + connected);
        Data.setNetState(connected);
        // The first broadcast can come before the runtime has loaded; Lua asks the state then.
        if (CoronaRuntimeListenerImpl.coronaRuntime == null) {
            return;
        }
        // The LuaState is used only on the Corona thread, so the call is queued there.
        LuaHelper.runOnCorona(new ICallBackFunc() {
            @Override
            public void invoke() {
                LuaState L = CoronaApplication.getLuaState();
                // Pushes whatever the reference holds; anything but a function is skipped below.
                L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.CHANGENETSTATE);
                if (L.isFunction(-1)) {
                    L.pushBoolean(connected);
                    // One argument (the boolean) and no results.
                    L.call(1, 0);
                } else {
                    // Pops the non-function value so the stack stays balanced.
                    L.pop(1);
                }
            }
        });
    }
}
