/*
 * Lua function isCanShowUserCenter returns one boolean: whether WFUser supports the account
 * center.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class IsCanShowUserCenter implements NamedJavaFunction {
    @Override
    public String getName() {
        return "isCanShowUserCenter";
    }

    @Override
    public int invoke(LuaState luaState) {
        luaState.pushBoolean(WFUser.getInstance().isSupportAccountCenter());
        return 1;
    }
}
