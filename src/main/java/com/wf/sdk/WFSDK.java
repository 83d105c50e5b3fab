package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.adapter.NetDetectAdapter;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFINetDetectCallback;
import com.wf.sdk.itfaces.WFISDKListener;

import java.net.URL;
import java.util.List;

/**
 * The SDK as the game calls it: init, the activity's lifecycle, ids and settings, exit.
 */
public class WFSDK {
    private static WFSDK sInstance;
    /**
     * Takes the lifecycle while no channel has set its callback.
     */
    private final ActivityCallbackAdapter noCallback = new ActivityCallbackAdapter();

    private WFSDK() {
    }

    public static WFSDK getInstance() {
        if (sInstance == null) {
            sInstance = new WFSDK();
        }
        return sInstance;
    }

    public void setSDKListener(WFISDKListener listener) {
        CnSdkImpl.getInstance().setListener(listener);
    }

    public void initSDK(Activity activity) {
        CnSdkImpl.getInstance().initSDK(activity);
    }

    private ActivityCallbackAdapter callback() {
        ActivityCallbackAdapter callback = CnSdkImpl.getInstance().getActivityCallback();
        return callback != null ? callback : noCallback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        callback().onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        callback().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        callback().onNewIntent(intent);
    }

    public void onPause() {
        callback().onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        callback().onRestart();
    }

    public void onResume() {
        callback().onResume();
    }

    public void onStart() {
        callback().onStart();
    }

    public void onStop() {
        callback().onStop();
    }

    public int getCurrChannel() {
        return CnSdkImpl.getInstance().getCurrChannel();
    }

    public int getSDKAppID() {
        return CnSdkImpl.getInstance().getSdkAppId();
    }

    public int getSubSDKAppId() {
        return CnSdkImpl.getInstance().getSdkParams().getChildGameId();
    }

    public String getAndroidId() {
        return CnSdkImpl.getInstance().getAndroidId();
    }

    public String getImei(Activity activity) {
        return CnSdkImpl.getInstance().getImei(activity);
    }

    public String getOaid(Activity activity) {
        return CnSdkImpl.getInstance().getOaid(activity);
    }

    /**
     * The game's filing (ICP) text, from the settings.
     */
    public String getGameRegistrationInformation() {
        return CnSdkImpl.getInstance().getSdkParams().getString("gameRegistrationInformation");
    }

    /**
     * Whether the game must update before it is played (settings switch forceUpdate, 1 = on).
     */
    public boolean forceUpdate() {
        return CnSdkImpl.getInstance().getSdkParams().getInt("forceUpdate") == 1;
    }

    /**
     * Probes each URL; every result reaches callback. Without a net-detect plug-in nothing runs.
     */
    public void startNetDetect(List<URL> urls, WFINetDetectCallback callback) {
        NetDetectAdapter netDetect = CnSdkImpl.getInstance().getNetDetect();
        if (netDetect == null) {
            return;
        }
        netDetect.startNetDetect(urls, callback::onResult);
    }

    /**
     * The official channel has no exit screen of its own, so the game shows its exit.
     */
    public void exitGame(WFExitIAPListener listener) {
        listener.showExit();
    }

    public void release() {
        CnSdkImpl.getInstance().release();
    }
}
