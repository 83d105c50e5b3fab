/*
 * Returns the current window's safe-area insets to Lua as a JSON string of text values: notch
 * height as "top", safe bottom as "bottom", and "0" for left and right.
 */
package com.torvoto.channel;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.notchtools.NotchTools;

import org.json.JSONObject;

public class getNotchScreen implements NamedJavaFunction {

	public String getName() {
		return "getNotchScreen";
	}

	@Override
	public int invoke(LuaState L) {
		JSONObject json = new JSONObject();
		try {
			NotchTools nt = NotchTools.getFullScreenTools();
			int top = nt.getNotchHeight(CoronaEnvironment.getCoronaActivity().getWindow());
			int bottom = nt.getSafeBottom(CoronaEnvironment.getCoronaActivity().getWindow());
			json.put("top", top + "");

			json.put("bottom", bottom + "");
			json.put("left", "0");
			json.put("right", "0");
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		L.pushString(json.toString());
		return 1;
	}
}
