/*
 * Hosts the Corona game and connects it to the WF SDK. Each overridden lifecycle callback from
 * onStart to onDestroy, and each activity result, permission result, new intent and configuration
 * change, goes to super first and is then forwarded to WFSDK. onCreate registers a connectivity
 * receiver, which onDestroy releases, then initializes the SDK, fits the window to display cutouts
 * and installs bind-phone and order-complete listeners. SDK events reach Lua by posting work to
 * the Corona thread with LuaHelper.runOnCorona and calling functions stored in the Lua registry
 * under SDKExit.LuaRefKey keys. doSound toggles the Lua audio library, and initVerify runs on
 * every resume to call the registered verify-close function.
 */
package com.torvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.ICompleteOrder;
import com.wf.sdk.itfaces.WFBindPhoneListener;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;
import com.torvoto.ChannelListener;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.CoronaRuntimeListenerImpl;
import com.torvoto.NetWorkStateReceiver;
import com.torvoto.channel.SDKExit;
import com.torvoto.channel.VerifyCodeActivity;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class GameActivity extends CoronaActivity {

    /**
     * Receiver for connectivity broadcasts; onCreate registers it and onDestroy unregisters it, so
     * both calls must use this same instance.
     */
    private NetWorkStateReceiver netWorkStateReceiver = new NetWorkStateReceiver();

    // 跳转验证码
    public static void jumpVerify(Integer appId) {
        // Opens VerifyCodeActivity on the bundled verifyCode.html asset and passes the app id as a
        // string; appId must not be null because toString is called on it, and the Corona activity
        // must exist to build and start the intent.
        Intent intent = new Intent(CoronaEnvironment.getCoronaActivity(), VerifyCodeActivity.class);
        intent.putExtra(VerifyCodeActivity.KEY_URL, "file:///android_asset/verifyCode.html");
        intent.putExtra(VerifyCodeActivity.KEY_APPID, appId.toString());
        CoronaEnvironment.getCoronaActivity().startActivity(intent);
    }

    /**
     * Pauses the Lua audio library (toOpen false) or resumes it (toOpen true) by calling
     * audio.pause or audio.resume. It returns without effect until the Corona runtime and its Lua
     * state exist. With the screen off the Lua call runs at once on the calling thread; otherwise
     * it is posted to the Corona thread. Every exception is logged and swallowed, so the caller
     * never sees a failure.
     */
    public void doSound(boolean toOpen) {
        try {
            Log.i(Constants.TAG, "=====1");
            if (CoronaRuntimeListenerImpl.coronaRuntime == null) {
                return;
            }
            LuaState luaState = CoronaRuntimeListenerImpl.coronaRuntime.getLuaState();
            if (luaState == null) {
                return;
            }
            Log.i(Constants.TAG, "=====2");
            // isScreenOn picks the path: with the screen off the Lua call runs right here and the
            // method returns; with it on, control falls through to the posted version below.
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
                if (!powerManager.isScreenOn()) {
                    //屏幕熄灭
                    Log.i(Constants.TAG, "===== screen lock");
                    try {
                        Log.i(Constants.TAG, "=====3");
                        // Stack trace for toOpen true with audio.resume defined: getGlobal gives
                        // [audio], getField gives [audio, resume], call pops the function and
                        // leaves [audio], and the final pop empties the stack.
                        luaState.getGlobal("audio");
                        Log.i(Constants.TAG, "=====4");
                        if (luaState.isTable(-1)) {
                            Log.i(Constants.TAG, "=====5");
                            if (toOpen) {
                                Log.i(Constants.TAG, "=====6");
                                luaState.getField(-1, "resume");
                            } else {
                                Log.i(Constants.TAG, "=====7");
                                luaState.getField(-1, "pause");
                            }
                            // A field that is not a function is popped here, so both branches
                            // leave only the audio value for the pop after the if.
                            if (luaState.isFunction(-1)) {
                                Log.i(Constants.TAG, "=====8");
                                luaState.call(0, 0);
                            } else {
                                luaState.pop(1);
                            }
                        }
                        // Pops the value that getGlobal pushed, whether or not it was a table, so
                        // the Lua stack ends balanced.
                        luaState.pop(1);

                    } catch (LuaRuntimeException e) {
                        Log.i(Constants.TAG, "===== LuaRuntimeException");
                        e.printLuaStackTrace();
                    } catch (Exception e) {
                        Log.i(Constants.TAG, "=====");
                        e.printStackTrace();
                    }
                    // Returning here stops the screen-off case from also posting the Lua call
                    // below.
                    return;
                }
                // Runs the same stack sequence as the screen-off branch, but later, on the Corona
                // thread; luaState is the local captured above.
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        Log.i(Constants.TAG, "=====3");
                        try {
                            luaState.getGlobal("audio");
                            Log.i(Constants.TAG, "=====4");
                            if (luaState.isTable(-1)) {
                                Log.i(Constants.TAG, "=====5");
                                if (toOpen) {
                                    Log.i(Constants.TAG, "=====6");
                                    luaState.getField(-1, "resume");
                                } else {
                                    Log.i(Constants.TAG, "=====7");
                                    luaState.getField(-1, "pause");
                                }
                                if (luaState.isFunction(-1)) {
                                    Log.i(Constants.TAG, "=====8");
                                    luaState.call(0, 0);
                                } else {
                                    luaState.pop(1);
                                }
                            }
                            luaState.pop(1);

                        } catch (LuaRuntimeException e) {
                            Log.i(Constants.TAG, "===== LuaRuntimeException");
                            e.printLuaStackTrace();
                        } catch (Exception e) {
                            Log.i(Constants.TAG, "=====");
                            e.printStackTrace();
                        }
                    }
                });

        } catch (Exception e) {
            Log.i(Constants.TAG, "======== error ");
            e.printStackTrace();
        }
    }

    // gameActive onResume
    public void initVerify(){
        // Returns without effect until the Corona runtime and its Lua state exist. Otherwise it
        // posts to the Corona thread a call, with no arguments, to the Lua function registered
        // under SDKExit.LuaRefKey.VERIFYCLOSE.
        try {
            Log.i(Constants.TAG, "initVerify");
            if (CoronaRuntimeListenerImpl.coronaRuntime == null) {
                return;
            }
            if (CoronaRuntimeListenerImpl.coronaRuntime.getLuaState() == null) {
                return;
            }
            LuaHelper.runOnCorona(new ICallBackFunc() {
                @Override
                public void invoke() {
                    Log.i(Constants.TAG, "gameActive onResume");
                    try {
                        // 调用关闭方法
                        LuaState luaState = CoronaApplication.getLuaState();
                        // rawGet pushes whatever is stored under the key; a value that is not a
                        // function is popped, so the stack stays balanced.
                        luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.VERIFYCLOSE);
                        if(luaState.isFunction(-1)) {
                            Log.i(Constants.TAG, "has verifyclose function");
                            luaState.call(0, 0);
                        }else {
                            Log.i(Constants.TAG, "no verifyclose function");
                            luaState.pop(1);
                        }
                    } catch (Exception e) {
                        Log.i(Constants.TAG, "gameActive ex");
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e) {
            Log.i(Constants.TAG, "initVerify error ");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for ConnectivityManager.CONNECTIVITY_ACTION broadcasts; the matching
        // unregisterReceiver call is in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, intentFilter);
        // The listener is set before initSDK, so it is already attached when the SDK initializes.
        WFSDK.getInstance().setSDKListener(ChannelListener.getInstance());
        WFSDK.getInstance().initSDK(CoronaEnvironment.getCoronaActivity());

        // The display cutout attributes exist from Android P (API 28) onward, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 设置页面的显示方式，适配异形屏
            View decorView = this.getWindow().getDecorView();
            // Lays the content out full screen and lets it extend into short-edge cutouts; the
            // window attributes are read, edited and written back with setAttributes.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }

        // When the SDK reports a phone-binding result, the Lua function registered under
        // PHONEASSOIATION is called on the Corona thread with one integer argument; if no function
        // is stored, the value that rawGet pushed is popped instead.
        WFUser.getInstance().setBindPhoneListener(new WFBindPhoneListener() {
            @Override
            public void onBindResult(Boolean bound) {
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState luaState = CoronaApplication.getLuaState();
                        luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.PHONEASSOIATION);
                        if (luaState.isFunction(-1)) {
                            // The Lua callback receives 1 for a bound phone, else 0.
                            luaState.pushInteger(Boolean.TRUE.equals(bound) ? 1 : 0);
                            luaState.call(1, 0);
                        } else {
                            luaState.pop(1);
                        }
                    }
                });
            }
        });

        // After an order is consumed, the Lua function registered under ORDERCOMPLETE is called on
        // the Corona thread with no arguments; a stored value that is not a function is popped.
        WFPay.getInstance().setCompleteOrder(new ICompleteOrder() {
            @Override
            public void onConsume() {
                LuaHelper.runOnCorona(new ICallBackFunc() {
                    @Override
                    public void invoke() {
                        LuaState luaState = CoronaApplication.getLuaState();
                        luaState.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.ORDERCOMPLETE);
                        if (luaState.isFunction(-1)) {
                            Log.i(Constants.TAG, "__________j:hui diao chen gong" + 1);
                            luaState.call(0, 0);
                        }else {
                            Log.i(Constants.TAG, "__________j:hui diao shibai");
                            luaState.pop(1);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netWorkStateReceiver != null) {
            this.unregisterReceiver(netWorkStateReceiver);
        }
        WFSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WFSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WFSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WFSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WFSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The SDK is resumed first, then initVerify posts the verify-close Lua call.
        WFSDK.getInstance().onResume();
        initVerify();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WFSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WFSDK.getInstance().onStop();
    }

}
