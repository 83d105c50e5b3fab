package com.wf.sdk;

import android.app.Application;

import com.wf.sdk.internal.CnSdkImpl;

/**
 * The game's Application extends this, so that the SDK reads its settings and runs the channel's
 * application plug-ins before any activity starts.
 */
public class WFApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CnSdkImpl.getInstance().onApplicationCreate(this);
    }
}
