package com.wf.sdk.adapter;

import android.content.Context;

import com.wf.sdk.callback.NetDetectCallback;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * The network-detection plug-in, created by the core with the game activity.
 */
public abstract class NetDetectAdapter {

    public abstract void init(Context context);

    public abstract void updateUser(String userId);

    public abstract void startNetDetect(List<URL> urls, NetDetectCallback netDetectCallback);

    public abstract void addExtensions(HashMap<String, String> extensions);
}
