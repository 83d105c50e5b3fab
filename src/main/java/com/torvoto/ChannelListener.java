/*
 * Receives the channel SDK's init, login, logout, payment and status callbacks through
 * WFISDKListener and forwards each result into the Corona Lua state. Each Lua-side forward is
 * wrapped in an ICallBackFunc and handed to LuaHelper.runOnCorona, and the Lua state is fetched
 * inside that callback via CoronaApplication.getLuaState. Login, logout, init-failure and payment
 * results reach Lua functions stored in the Lua registry under keys from SDKExit.LuaRefKey, while
 * a completed init calls the global onSDKInitComplete. Static flags on SDKInit and SDKLogin are
 * shared with those classes to record init completion and clear the in-login state.
 */
package com.torvoto;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;
import com.torvoto.channel.SDKExit;
import com.torvoto.channel.SDKInit;
import com.torvoto.channel.SDKLogin;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

import org.json.JSONObject;

public class ChannelListener implements WFISDKListener {
    /**
     * Holds the single listener; it stays null until getInstance is first called.
     */
    public static ChannelListener instance;

    private ChannelListener() {
    }

    /**
     * Creates the listener on the first call and returns that same object on every later call.
     */
    public static ChannelListener getInstance() {
        if (instance == null) {
            instance = new ChannelListener();
        }
        return instance;
    }

    @Override
    public void onInitResult(WFInitResult initreult) {
        Log.i(Constants.TAG, "__________j:init complete");
        // The flag is set before the isInLua check, so init completion is recorded even when no
        // Lua callback is made.
        SDKInit.isSDKInitComplete = true;
        if (SDKInit.isInLua) {
            //lua里面的回调
            LuaHelper.runOnCorona(new ICallBackFunc() {
                @Override
                public void invoke() {
                    try {
                        Log.i(Constants.TAG,"__________j:before");
                        LuaState L = CoronaApplication.getLuaState();
                        // Pushes the global onSDKInitComplete and calls it with the single
                        // argument 1; if that global is not callable the call throws, and the
                        // catch below prints the trace instead of letting it propagate.
                        L.getGlobal("onSDKInitComplete");
                        L.pushInteger(1);
                        L.call(1, 0);
                        Log.i(Constants.TAG,"__________j:after");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        }
    }


    @Override
    public void onLoginResult(final WFLoginResult loginresult) {
        Log.i(Constants.TAG,"____onLoginResult");
        LuaHelper.runOnCorona(new ICallBackFunc() {
            @Override
            public void invoke() {
                // The fields are read when the callback runs, from the final loginresult captured
                // by the anonymous class.
                String uid = loginresult.getUid();
                String token = loginresult.getToken();
                long times = loginresult.getTimes();
                String sign = loginresult.getSign();

                try {
                    // For uid "u1", token "t1", times 100 and sign "s1" the sent string is
                    // {"result":{"a":"","b":"","c":100,"d":"s1"},"user":{"a":"u1","b":""},"session":{"a":"t1","b":""}},
                    // key order aside; a null uid, token or sign leaves that key out, since
                    // org.json's put with null removes the key.
                    JSONObject result = new JSONObject();
                    result.put("a", "");
                    result.put("b", "");
                    result.put("c", times);
                    result.put("d", sign);

                    JSONObject user = new JSONObject();
                    user.put("a", uid);
                    user.put("b", "");

                    JSONObject session = new JSONObject();

                    session.put("a", token);
                    session.put("b", "");

                    JSONObject loginJson = new JSONObject();
                    loginJson.put("result", result);
                    loginJson.put("user", user);
                    loginJson.put("session", session);

                    LuaState L = CoronaApplication.getLuaState();
                    // The registry slot holds a Lua reference number saved elsewhere; rawGet
                    // pushes what it refers to, and the isFunction check skips the call when no
                    // callback is registered.
                    L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.LOGINCOMPLETEFUNC);
                    if(L.isFunction(-1)){
                        // Releasing the reference before the call makes the callback one-shot: the
                        // function is already on the stack so the call still works, but a later
                        // login result finds nothing under the key.
                        L.unref(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.LOGINCOMPLETEFUNC);
                        L.pushString(loginJson.toString());
                        // Passes the JSON string as the only argument and expects no return
                        // values.
                        L.call(1, 0);
                    }
                } catch (Exception e) {
                    // JSONException from put and Lua errors from the call both end here and are
                    // only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLogout() {
        Log.i(Constants.TAG,"__________j:onlogout1");
        LuaHelper.runOnCorona(new ICallBackFunc() {
            @Override
            public void invoke() {
                Log.i(Constants.TAG,"__________j:onlogout2");
                LuaState L = CoronaApplication.getLuaState();
                // Same one-shot pattern as login: the logout callback is fetched, its reference
                // released, then called with no arguments.
                L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.LOGOUTCOMPLETEFUNC);

                if(L.isFunction(-1)){
                    Log.i(Constants.TAG,"__________j:onlogout3");
                    L.unref(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.LOGOUTCOMPLETEFUNC);
                    L.call(0, 0);
                }else{
                    // Reached when no logout callback is registered; only this log line marks it.
                    Log.i(Constants.TAG,"__________j:onlogout4");
                }

            }
        });
    }

    @Override
    public void onPayResult(final WFPayResult payreult) {
        LuaHelper.runOnCorona(new ICallBackFunc() {
            @Override
            public void invoke() {
                LuaState L = CoronaApplication.getLuaState();

                // Unlike login and logout, the payment reference is not released, so the same Lua
                // function is called again for each later payment result or code 11 failure.
                L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.PAYCOMPLETEFUNC);
                if(L.isFunction(-1)) {
                    L.newTable();
                    // The table's absolute index is saved because each push moves the top;
                    // setField(top, ...) pops the value just pushed into the table, leaving only
                    // function and table for the call.
                    int top = L.getTop();

                    // The table always carries isSuccess 1 and the fixed orderID string pushed
                    // below.
                    L.pushInteger(1);
                    L.setField(top, "isSuccess");
                    L.pushString("fffff");
                    L.setField(top, "orderID");
                    Log.i(Constants.TAG,"before call calback");
                    L.call(1, 0);
                    Log.i(Constants.TAG,"after call calback");
                }
            }
        });
    }



    /**
     * Dispatches numeric status codes: 5 clears the login flag, 2 reports init failure, 11 reports
     * payment failure, and any other code passes through the switch with no effect.
     */
    @Override
    public void onResult(int code, String msg) {
        ICallBackFunc func;
        switch (code){
            case 5:
                // Only resets the Java flag, directly on the calling thread and without touching
                // Lua.
                SDKLogin.isInLogin = false;
                break;
            case 2:
                // reports a failed init to Lua
                Log.i("PYTAG", "____FAILE");
                func = new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState L = CoronaApplication.getLuaState();
                        // Calls the function registered under INITCOMPLETEFUNC with arguments 0
                        // and then 2; the reference is left in place.
                        L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.INITCOMPLETEFUNC);
                        L.pushInteger(0);
                        L.pushInteger(2);
                        L.call(2, 0);
                    }
                };
                LuaHelper.runOnCorona(func);
                break;
                // As the last case it needs no break.
                case 11:
                    // reports a failed payment to Lua
                    func = new ICallBackFunc() {
                        @Override
                        public void invoke() {
                            LuaState L = CoronaApplication.getLuaState();

                            L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.PAYCOMPLETEFUNC);
                            if(L.isFunction(-1)) {
                                // Same table shape as a successful payment, with isSuccess 0 and
                                // an empty orderID, so Lua reads one field for both outcomes.
                                L.newTable();
                                int top = L.getTop();
                                L.pushInteger(0);
                                L.setField(top, "isSuccess");
                                L.pushString("");
                                L.setField(top, "orderID");
                                L.call(1, 0);
                            }
                        }
                    };
                    LuaHelper.runOnCorona(func);
        }
    }

}
