package com.wf.sdk.adapter;

import android.content.Context;

import com.wf.sdk.model.PayInfo;

/**
 * A channel's pay plug-in, created by the core with the game activity.
 */
public abstract class PluginPayAdapter {

    public abstract void pay(PayInfo payInfo);

    public abstract String getPurchaseSdkInfo(Context context);
}
