/*
 * Reports delivery to the pay SDK: the first Lua argument, read as an integer, is passed to
 * WFPay.deliverySuccess on the UI thread.
 */
package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFPay;

public class SDKDeliverySuccess implements NamedJavaFunction
{
    public String getName() {
        return "deliverySuccess";
    }

    public int invoke(LuaState luaState) {
        // Read before posting, while the Lua arguments are still on the stack; the Runnable uses
        // this final copy.
        final int successType = luaState.toInteger(1);
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WFPay.getInstance().deliverySuccess(successType);
            }
        });
        return 0;
    }
}
