/*
 * Lua function download starts a DownLoadManager download of the URL passed as its first argument.
 * The start is posted to the UI thread and the function returns no values right away, so Lua does
 * not wait for the download.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.utils.DownLoadManager;

public class Download implements NamedJavaFunction {
    @Override
    public String getName() {
        return "download";
    }

    @Override
    public int invoke(LuaState luaState) {
        Log.i("fdfdfdfdfs","Fdfsddsfsdfsdfdsfds");
        final String url = luaState.toString(1);
        Log.i("fdfdfdfdfs",String.valueOf(url));
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("fdfdfdfdfs1",String.valueOf(url));
                // A null or empty URL is ignored without any message to Lua.
                if (url != null && !url.equals("")) {
                    Log.i("fdfdfdfdfs2",url);
                    DownLoadManager.getInstance().startDownLoad(CoronaEnvironment.getCoronaActivity(), url);
                }
            }
        });
        return 0;
    }
}
