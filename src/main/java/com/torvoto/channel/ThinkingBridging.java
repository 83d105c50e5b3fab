/*
 * Lets Lua call static methods of a proxy class by name and get their results back as events.
 * invoke reads a JSON string whose "method" field picks a method taking a JSONObject, may store
 * argument 2 as the listener, and runs the method by reflection. A JSONObject result with a
 * "message" key goes to dispatchEvent on a new thread. dispatchEvent queues a task that builds a
 * "pluginLibraryEvent" table on the Corona runtime thread and sends it to the stored listener.
 */
package com.torvoto.channel;

import android.text.TextUtils;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.util.LuaHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class ThinkingBridging implements NamedJavaFunction {
	private final static String EVENT_NAME = "pluginLibraryEvent";
	/**
	 * Registry reference to the Lua listener; 0 means none has been stored yet.
	 */
	private int fListener;

	/**
	 * Dispatches an event with the given message to the Lua event listener.
	 */
	public void dispatchEvent(final String message) {
		CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				// Dispatch a library event with the message and type to the Lua listener
				LuaState L = runtime.getLuaState();

				CoronaLua.newEvent(L, EVENT_NAME);

				// A JSON message with both fields non-empty is split into them. Anything else,
				// such as '{"message":"ok"}' or plain text, is passed whole as event.message.
				String msg = null, type = null;
				try {
					JSONObject jsonObj = new JSONObject(message);
					msg = jsonObj.optString("message");
					try {
						type = jsonObj.optString("type");
					} catch (Exception exp) {
						type = null;
					}
				} catch (Exception ex) {
					msg = null;
				}
				if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(type)) {
					L.pushString(msg);
					L.setField(-2, "message");
					L.pushString(type);
					L.setField(-2, "type");
				} else {
					L.pushString(message);
					L.setField(-2, "message");
				}
				try {
					CoronaLua.dispatchEvent(L, fListener, 0);
				} catch (Exception ignored) {
				}
			}
		});
	}

	@Override
	public String getName() {
		return "thinkingBridging";
	}

	@Override
	public int invoke(LuaState L) {
		if (CoronaEnvironment.getCoronaActivity() == null) {
			return 0;
		}

		String jsonStr = L.checkString(1);
		// Argument 2, if a function, is the listener that receives the proxy's results; a new one
		// replaces the one before.
		if (L.isFunction(2)) {
			if (fListener != 0) {
				LuaHelper.unRefKey(L, fListener);
			}
			fListener = LuaHelper.refKey(L, 2);
		}

		if (jsonStr == null) {
			jsonStr = "corona";
		}
		JSONObject jobj;
		try {
			jobj = new JSONObject(jsonStr);
		} catch (JSONException e) {
			jobj = new JSONObject();
		}
		final String methodName = jobj.optString("method");
		if (methodName.length() > 0) {
			try {
				// 提供一个代理类，用来中转发到TD
				final Class<?> clazz = Class.forName("com.torvoto.util.ThinkingPluginProxy");
				final Method method = clazz.getDeclaredMethod(methodName, JSONObject.class);
				// The whole parsed object, "method" key included, is passed as the single
				// argument; for example {"method":"login","id":1} calls login with both keys.
				final JSONObject result = (JSONObject) method.invoke(clazz, jobj);
				if ((result != null) && (result.getClass() == JSONObject.class) && result.has("message")) {
					// 回调
					Thread dispatchThread = new Thread(){
						@Override
						public void run(){
							dispatchEvent(result.toString());
						}
					};
					dispatchThread.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
}
