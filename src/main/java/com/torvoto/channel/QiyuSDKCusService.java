/*
 * Opens the SDK's customer-service screen with the fixed argument "CP", ignoring any Lua arguments
 * and returning nothing to Lua.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class QiyuSDKCusService implements NamedJavaFunction
{
    public String getName() {
        return "qiyuSDKCusService";
    }

    public int invoke(LuaState L) {

        WFUser.getInstance().openService("CP");//打开接口客服


        return 0;
    }
}
