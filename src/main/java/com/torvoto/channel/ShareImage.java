/*
 * Shares a local image through the SDK from Lua. Argument 1 is the file path, the value on top of
 * the stack is stored in SHAREONCOMPLETE as the completion callback, and WFShare runs on the UI
 * thread. The share callback reports 1 for success or 0 for cancel to that Lua function on the
 * Corona thread. If the stored value is not a function, it writes a log line instead.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.plug.WFShare;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class ShareImage implements NamedJavaFunction {
    public int status = -1;
    public String getName() {
        return "shareImage";
    }

    public int invoke(LuaState luaState) {
        // Copies the top value because ref pops it. With arguments (path, callback) this is the
        // callback; with the path alone it is the path string, and the isFunction checks below
        // then log "no function".
        luaState.pushValue(-1);

        SDKExit.LuaRefKey.SHAREONCOMPLETE = luaState.ref(LuaState.REGISTRYINDEX);
        String imgPath = luaState.toString(1);
        WFShareParams param = new WFShareParams();
        // Title and content are fixed strings; only the image path comes from Lua.
        param.setTitle("I'm a title");
        param.setContent("I'm a content");

        param.setImgLocalFullPath(imgPath);
        Log.i(com.torvoto.Constants.TAG, "imgPath:" + imgPath);

        // Built here and captured by the Runnable below, so both param and this callback must stay
        // effectively final.
        WFShare.ShareCallback shareCallback = new WFShare.ShareCallback() {
            @Override
            public void onSuccess() {
                Log.i(com.torvoto.Constants.TAG, "share success");
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState luaState = CoronaApplication.getLuaState();
                        Log.i(com.torvoto.Constants.TAG, "SDKExit.LuaRefKey.SHAREONCOMPLETE:" + SDKExit.LuaRefKey.SHAREONCOMPLETE);
                        // Reads the shared key when the callback fires, so a later shareImage call
                        // replaces the function this share reports to.
                        luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.SHAREONCOMPLETE);
                        if (luaState.isFunction(-1)) {
                            int x = 1;

                            Log.i(com.torvoto.Constants.TAG, "x:" + x);
                            // Success is reported as 1; cancel below is reported as 0.
                            luaState.pushInteger(x);
                            luaState.call(1, 0);
                        } else {
                            Log.i(com.torvoto.Constants.TAG, "no function");
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.i(com.torvoto.Constants.TAG, "share fail");
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState luaState = CoronaApplication.getLuaState();
                        Log.i(com.torvoto.Constants.TAG, "SDKExit.LuaRefKey.SHAREONCOMPLETE:" + SDKExit.LuaRefKey.SHAREONCOMPLETE);
                        luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.SHAREONCOMPLETE);
                        if (luaState.isFunction(-1)) {
                            int x = 0;

                            Log.i(com.torvoto.Constants.TAG, "x:" + x);
                            luaState.pushInteger(x);
                            luaState.call(1, 0);
                        } else {
                            Log.i(com.torvoto.Constants.TAG, "no function");
                        }
                    }
                });
            }
        };
        Log.i(com.torvoto.Constants.TAG, "share start");
        // The share UI is opened on the UI thread; invoke returns 0 at once, and the outcome
        // reaches Lua only through the callback.
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            public void run() {
                WFShare.getInstance().share(CoronaEnvironment.getCoronaActivity(), param, shareCallback);
            }
        });
        return 0;
    }
}
