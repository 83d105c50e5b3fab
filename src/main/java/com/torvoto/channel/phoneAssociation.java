package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.plug.WFUser;

public class phoneAssociation implements NamedJavaFunction {
	/**
	 * @return The name of the Lua function to call to invoke this callback.
	 */
	public String getName() {
		return "phoneAssociation";
	}

	public int invoke(LuaState L) {
		L.checkType(1, LuaType.FUNCTION);
		//保存传入的侦听函数到REGISTRY中
		L.pushValue(1);
		SDKExit.LuaRefKey.PHONEASSOIATION = L.ref(LuaState.REGISTRYINDEX);
		WFUser.getInstance().bindPhone(CoronaEnvironment.getCoronaActivity());
		return 0;
	}
}
