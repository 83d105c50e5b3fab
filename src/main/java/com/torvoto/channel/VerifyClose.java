/*
 * Stores a copy of the topmost Lua argument in the registry as the verify-close listener,
 * overwriting the stored key.
 */
package com.torvoto.channel;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class VerifyClose implements NamedJavaFunction {
	public String getName() {
		return "verifyClose";
	}

	@Override
	public int invoke(LuaState luaState) {
		luaState.pushValue(-1);
		SDKExit.LuaRefKey.VERIFYCLOSE = luaState.ref(LuaState.REGISTRYINDEX);
		return 0;
	}
}
