package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.base.utils.CommonUtils;

public class CopyText implements NamedJavaFunction {
    @Override
    public String getName() {
        return "copyText";
    }

    @Override
    public int invoke(LuaState luaState) {
        // Argument 1 goes to the system clipboard; an empty string leaves it unchanged.
        CommonUtils.copy(CoronaEnvironment.getCoronaActivity(), luaState.toString(1));
        return 0;
    }
}
