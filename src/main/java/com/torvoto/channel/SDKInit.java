package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.ChannelListener;

public class SDKInit implements NamedJavaFunction
{
    /**
     * Set once Lua has asked for init; from then on ChannelListener reports it to onSDKInitComplete.
     */
    public static boolean isInLua;
    /**
     * Set by ChannelListener when the SDK init (started in GameActivity.onCreate) has finished.
     */
    public static boolean isSDKInitComplete;

    public String getName() {
        return "sdkInit";
    }

    public int invoke(LuaState luaState) {
        isInLua = true;
        // An init that finished before Lua was there is reported now, the same way.
        if (isSDKInitComplete) {
            ChannelListener.getInstance().onInitResult(null);
        }
        return 0;
    }
}
