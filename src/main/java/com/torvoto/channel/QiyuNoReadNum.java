/*
 * Lets Lua follow the customer-service unread count. invoke stores the last argument as a
 * callback, then registers an SDK listener that forwards each new count to that callback on the
 * Corona thread.
 */
package com.torvoto.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.itfaces.ServiceUnreadCountChangeListener;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class QiyuNoReadNum implements NamedJavaFunction
{
    public String getName() {
        return "qiyuGetNoReadNum";
    }

    /**
     * Holds the latest count from the SDK; the listener writes it, and the Corona-thread task
     * reads it later.
     */
    int noReadNum = 0;
    public int invoke(LuaState luaState) {
        // Copies the top of the stack (the last argument), since ref pops what it stores.
        luaState.pushValue(-1);
        SDKExit.LuaRefKey.SETQIYUNOREADNUM = luaState.ref(LuaState.REGISTRYINDEX);

        // Every call adds another listener; all of them read the single SETQIYUNOREADNUM key, so
        // they call whatever was stored most recently.
        WFUser.getInstance().addUnreadCountChangelisteners(new ServiceUnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                noReadNum = count;
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {

                        LuaState luaState = CoronaApplication.getLuaState();
                        luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.SETQIYUNOREADNUM);
                        // The stored value may not be a function; in that case only a log line is
                        // written.
                        if (luaState.isFunction(-1))
                        {
                            Log.i(Constants.TAG, "noReadNum:" + noReadNum);
                            luaState.pushInteger(noReadNum);
                            luaState.call(1, 0);
                        }
                        else {
                            Log.i(Constants.TAG, "no qiyuNoReadNum function");
                        }



                    }
                });
            }
        });


        return 0;
    }
}
