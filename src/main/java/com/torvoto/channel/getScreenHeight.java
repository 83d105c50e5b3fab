/*
 * Returns the display's full pixel height to Lua as a string, e.g. "2340".
 */
package com.torvoto.channel;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class getScreenHeight implements NamedJavaFunction {

	public String getName() {
		return "getScreenHeight";
	}

	@Override
	public int invoke(LuaState L) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) CoronaEnvironment.
				getCoronaActivity().getSystemService(Context.WINDOW_SERVICE);
		// getRealMetrics counts the whole display, including areas used by system bars.
		manager.getDefaultDisplay().getRealMetrics(dm);
		L.pushString(dm.heightPixels + "");
		return 1;
	}
}
