/*
 * Runs the SDK's real-name verification for Lua. The first argument must be a callback, which is
 * kept in NAMECHECKFUNC. When the SDK supports the feature, its result code is sent to that
 * callback on the Corona thread.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class RealNameAuth implements NamedJavaFunction
{
    /**
     * Result code from the last autoResult, -1 until one arrives; the SDK thread writes it and the
     * Corona task reads it afterwards.
     */
    public int status = -1;
    public String getName() {
        return "realNameAuth";
    }

    public int invoke(final LuaState luaState) {
        luaState.checkType(1, LuaType.FUNCTION);
        luaState.pushValue(1);
        SDKExit.LuaRefKey.NAMECHECKFUNC = luaState.ref(LuaState.REGISTRYINDEX);
        // The result callback is installed only when the SDK reports support, but realNameAuth
        // below is started either way.
        if (WFUser.getInstance().supportRealNameAuth()){
            Log.i(Constants.TAG, "zhu ce realName complete RealNameAuth");
            WFUser.getInstance().setRealNameAuthCallBack(new WFRealNameAuthCallBack() {
                @Override
                public void autoResult(int result) {
                    status = result;
                    // Reported on the SDK's thread: the Lua work goes to the Corona thread.
                    LuaHelper.runOnCorona(new ICallBackFunc() {
                        @Override
                        public void invoke() {
                    LuaState luaState = CoronaApplication.getLuaState();
                    luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.NAMECHECKFUNC);
                    luaState.pushInteger(status);
                    luaState.call(1, 0);
                        }
                    });

                    Log.i(Constants.TAG, "status =: "+status);

                }
            });

        }
        // Started after the callback is set, so a result reported at once still finds the listener
        // in place.
        WFUser.getInstance().realNameAuth(CoronaEnvironment.getCoronaActivity());
        return 0;
    }



}
