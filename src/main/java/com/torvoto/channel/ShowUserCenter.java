/*
 * Opens the SDK's account center when Lua calls showUserCenter; any arguments are ignored and
 * nothing is returned to Lua.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class ShowUserCenter implements NamedJavaFunction {
    public ShowUserCenter() {
    }

    public String getName() {
        return "showUserCenter";
    }

    public int invoke(LuaState L) {
        WFUser.getInstance().showAccountCenter();
        return 0;
    }


}
