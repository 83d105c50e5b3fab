/*
 * Registers the verification-complete listener and opens the verification screen for an app id.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.Constants;
import com.torvoto.activity.GameActivity;

public class VerifyCode implements NamedJavaFunction {

	public String getName() {
		return "getVerifyCodeTicket";
	}

	@Override
	public int invoke(LuaState L) {
		Log.i(Constants.TAG, "VerifyCodeActivity.getResult");
		// The topmost argument is the one copied into the registry, so the listener must come
		// last, after the app id in argument 1.
		L.pushValue(-1);
		SDKExit.LuaRefKey.VERIFYCOMPLETE = L.ref(LuaState.REGISTRYINDEX);
		final Integer appId = L.toInteger(1);
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(Constants.TAG, "VerifyCodeActivity jumpVerify");
				GameActivity.jumpVerify(appId);
			}
		});
		return 1;
	}
}
