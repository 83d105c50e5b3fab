/*
 * Lua function isOpenRealName takes a callback, stores it in the registry under
 * SDKExit.LuaRefKey.NAMECHECKFUNC, and returns 1 if the SDK supports real-name authentication,
 * else 0. Only when it is supported does it install an SDK callback, which later calls the stored
 * Lua function with the integer result.
 */
package com.torvoto.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class IsOpenRealName implements NamedJavaFunction {
    /**
     * Last result the SDK reported, -1 until one arrives; the posted Lua call reads this field
     * when it runs.
     */
    public int status = -1;

    @Override
    public String getName() {
        return "isOpenRealName";
    }

    @Override
    public int invoke(LuaState luaState) {
        // Raises a Lua error unless the first argument is a function, before anything is stored.
        luaState.checkType(1, LuaType.FUNCTION);
        // 保存实名结果回调
        luaState.pushValue(1);
        SDKExit.LuaRefKey.NAMECHECKFUNC = luaState.ref(LuaState.REGISTRYINDEX);
        if (WFUser.getInstance().supportRealNameAuth() == true) {
            WFUser.getInstance().setRealNameAuthCallBack(new WFRealNameAuthCallBack() {
                @Override
                public void autoResult(int result) {
                    status = result;
                    // Reported on the SDK's thread: the Lua work goes to the Corona thread.
                    LuaHelper.runOnCorona(new ICallBackFunc() {
                        @Override
                        public void invoke() {
                    LuaState L = CoronaApplication.getLuaState();
                    L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.NAMECHECKFUNC);
                    L.pushInteger(status);
                    L.call(1, 0);
                        }
                    });

                    Log.i(Constants.TAG, "status = " + status);
                }
            });
        }
        // supportRealNameAuth is queried again here; Lua gets 1 for true and 0 for false.
        luaState.pushInteger(WFUser.getInstance().supportRealNameAuth() == true ? 1 : 0);
        return 1;
    }
}
