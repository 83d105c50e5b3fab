/*
 * Lua function getNetworkState starts an SDK network probe. Its first argument is a JSON string:
 * the tcpDomain value and each entry of the domain array become URLs to probe, and the two parts
 * are parsed in separate try blocks so one can fail without losing the other. The value on top of
 * the Lua stack is stored as a registry reference under SDKExit.LuaRefKey.NETWORKSTATE, and each
 * probe result string is later passed to that function on the Corona thread.
 */
package com.torvoto.channel;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFINetDetectCallback;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNetworkState implements NamedJavaFunction {
    @Override
    public String getName() {
        return "getNetworkState";
    }

    @Override
    public int invoke(LuaState luaState) {
        String sJson = luaState.toString(1);
        List<URL> urlList = new ArrayList<URL>();
        Log.i(Constants.TAG, "探测地址:" + sJson);
        try {
            // Example: JSON holding a tcpDomain and a two-element domain array yields three URLs,
            // tcpDomain first; if tcpDomain is missing, only that entry is dropped because it has
            // its own try.
            String tcpDomain = new JSONObject(sJson).getString("tcpDomain");
            Log.i(Constants.TAG, "tcpDomain:" + tcpDomain);
            urlList.add(new URL(tcpDomain));
        } catch (Exception e) {
            Log.i(Constants.TAG, "=====");
            e.printStackTrace();
        }

        try {
            JSONArray sDomain = new JSONObject(sJson).getJSONArray("domain");
            for (int i=0; i< sDomain.length(); i++) {
                String domain = sDomain.getString(i);
                Log.i(Constants.TAG, "sDomain:" + domain);
                // A malformed entry throws out of the loop, so later entries are not added while
                // earlier ones stay in the list.
                urlList.add(new URL(domain));
            }
        } catch (Exception e) {
            Log.i(Constants.TAG, "=====");
            e.printStackTrace();
        }

        // 赋值网络监测更新回调
        luaState.pushValue(-1);
        SDKExit.LuaRefKey.NETWORKSTATE = luaState.ref(LuaState.REGISTRYINDEX);

        try {
            WFSDK.getInstance().startNetDetect(urlList, new WFINetDetectCallback() {
                @Override
                public void onResult(String result) {
                    Log.i(Constants.TAG, "探测结果:" + result);
                    LuaHelper.runOnCorona(new ICallBackFunc() {
                        @Override
                        public void invoke() {
                            LuaState luaState = CoronaApplication.getLuaState();
                            // 网络请求后的回调事件
                            luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.NETWORKSTATE);
                            if (luaState.isFunction(-1)) {
                                luaState.pushString(result);
                                luaState.call(1, 0);
                            }
                            else
                            {
                                Log.i(Constants.TAG, "no function");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.i(Constants.TAG, "=====");
            e.printStackTrace();
        }
        // Returns one value: the top of the stack, which after ref popped its copy is again the
        // last argument.
        return 1;
    }
}
