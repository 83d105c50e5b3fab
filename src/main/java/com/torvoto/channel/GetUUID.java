/*
 * Lua function getUUID returns a random UUID string kept in the private preferences file "torvoto"
 * under the key "uuid".
 */
package com.torvoto.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;

import java.util.UUID;

public class GetUUID implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getUUID";
    }

    @Override
    public int invoke(LuaState luaState) {
        // Made once and kept in preferences, so the same id comes back on every start.
        SharedPreferences sp = CoronaApplication.getContext().getSharedPreferences("torvoto", Context.MODE_PRIVATE);
        // A null default marks a first call, or one after the app's data was cleared.
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background, and the value is returned at once.
            sp.edit().putString("uuid", uuid).apply();
        }
        Log.i(Constants.TAG, "uuid " + uuid);
        luaState.pushString(uuid);
        // One string result on the Lua stack.
        return 1;
    }
}
