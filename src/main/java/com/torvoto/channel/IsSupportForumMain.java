/*
 * Lua function isSupportForumMain returns, unchanged, the integer that WFUser.supportForum gives,
 * as its one value.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class IsSupportForumMain implements NamedJavaFunction {
    @Override
    public String getName() {
        return "isSupportForumMain";
    }

    @Override
    public int invoke(LuaState luaState) {
        luaState.pushInteger(WFUser.getInstance().supportForum());
        return 1;
    }
}
