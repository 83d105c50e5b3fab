/*
 * Lua function jumpToForum logs the call, asks WFUser to open the forum through junmpToForum, and
 * returns no values to Lua.
 */
package com.torvoto.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;
import com.torvoto.Constants;

public class JumpToForum implements NamedJavaFunction {
    @Override
    public String getName() {
        return "jumpToForum";
    }

    @Override
    public int invoke(LuaState luaState) {
        Log.i(Constants.TAG, "jumpToForum");
        WFUser.getInstance().junmpToForum();
     return 0;
    }
}
