/*
 * Handles the game's exit request from Lua and holds LuaRefKey, the static registry keys that all
 * the bridge classes share. Argument 1 is the function that quits the game, and argument 2 runs
 * when the SDK finishes its exit flow. If the SDK has not finished init, argument 1 runs at once
 * on the Corona thread. Otherwise the SDK's exit dialog opens on the UI thread, and its listener
 * picks which stored function to call.
 */
package com.torvoto.channel;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class SDKExit implements NamedJavaFunction
{
    public String getName() {
        return "sdkExit";}

    public int invoke(LuaState luaState) {
        Log.i(com.torvoto.Constants.TAG, "sdk exit had invoke000!!!!");
        // Saved before the init check, because both paths below look it up in the registry.
        LuaRefKey.GAMEEXITFUNC = LuaHelper.refKey(luaState,1);

        // Example: if exit is pressed before SDKInit sets isSDKInitComplete, no SDK dialog is
        // shown and argument 2 is never stored.
        if (!SDKInit.isSDKInitComplete) {
            LuaHelper.runOnCorona(new ICallBackFunc() {
                @Override
                public void invoke() {
                    // The function is pushed before its key is released, so freeing the registry
                    // slot does not lose it.
                    luaState.rawGet(LuaState.REGISTRYINDEX, LuaRefKey.GAMEEXITFUNC);
                    LuaHelper.unRefKey(luaState, LuaRefKey.GAMEEXITFUNC);
                    luaState.call(0,0);
                }
            });
            return 0;
        }
        LuaRefKey.EXITCOMFIRMFUNC = LuaHelper.refKey(luaState,2);

        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(com.torvoto.Constants.TAG, "sdk exit had invoke111!!!!");
                WFSDK.getInstance().exitGame(new WFExitIAPListener() {
                    // Cancel calls nothing and leaves both keys stored.
                    @Override
                    public void onCancle() {

                    }
                    @Override
                    public void showExit() {
                        Log.i(com.torvoto.Constants.TAG, "sdk exit had invoke222!!!!");
                        LuaHelper.runOnCorona(new ICallBackFunc() {
                            @Override
                            public void invoke() {
                                // showExit calls the game's own exit function (argument 1) and
                                // frees both keys, since this exit request is then over.
                                luaState.rawGet(LuaState.REGISTRYINDEX, LuaRefKey.GAMEEXITFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.GAMEEXITFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.EXITCOMFIRMFUNC);
                                luaState.call(0, 0);
                            }
                        });
                    }
                    @Override
                    public void onFinish() {

                        Log.i(com.torvoto.Constants.TAG, "sdk exit had invoke333!!!!");
                        LuaHelper.runOnCorona(new ICallBackFunc() {
                            @Override
                            public void invoke() {
                                // onFinish calls argument 2 instead, again freeing both keys after
                                // the push.
                                luaState.rawGet(LuaState.REGISTRYINDEX, LuaRefKey.EXITCOMFIRMFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.GAMEEXITFUNC);
                                LuaHelper.unRefKey(luaState, LuaRefKey.EXITCOMFIRMFUNC);
                                luaState.call(0, 0);
                            }
                        })
                        ;


                    }
                });

            }
        });

        return 0;
    }

    /**
     * Registry reference numbers returned by ref or LuaHelper.refKey. They are static so that a
     * key stored by one bridge function can be read by another's callback, and each holds 0 until
     * set.
     */
    public static class LuaRefKey
    {
        public static int GAMEEXITFUNC;
        public static int EXITCOMFIRMFUNC;
        public static int LOGINCOMPLETEFUNC;
        public static int INITCOMPLETEFUNC;
        public static int INITCOMPLETEFUNCBAK;
        public static int LOGOUTCOMPLETEFUNC;
        public static int PAYCOMPLETEFUNC;
        public static int VERIFYCLOSE;
        public static int VERIFYCOMPLETE;
        public static int NAMECHECKFUNC;
        public static int PHONEASSOIATION;
        public static int ORDERCOMPLETE;
        public static int CHANGENETSTATE;
        public static int NETWORKSTATE;
        public static int SHAREONCOMPLETE;
        public static int SETQIYUNOREADNUM;
        public static int NETWORKCHECK;
    }
}
