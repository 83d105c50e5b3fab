package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Qiyu (Unicorn) customer-service SDK, which cannot be had here. It keeps what
 * the app hands it (configuration, user info, unread listeners) and the consultation last
 * opened; no chat page or staff exists behind it, so no message ever arrives and the unread
 * count stays 0. Opening the service reads the messages, so it tells the listeners the count.
 */
public class Unicorn {
    private static final List<UnreadCountChangeListener> sListeners = new ArrayList<>();
    private static Context sContext;
    private static String sAppKey;
    private static YSFOptions sOptions;
    private static UnicornImageLoader sImageLoader;
    private static boolean sInit;
    private static YSFUserInfo sUserInfo;
    private static ConsultSource sOpened;
    private static int sUnreadCount;

    public static boolean config(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
        sOptions = options;
        sImageLoader = imageLoader;
        return true;
    }

    public static void initSdk() {
        sInit = sAppKey != null;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
        return sInit;
    }

    public static void logout() {
        sUserInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        if (!sInit) {
            return;
        }
        sOpened = source;
        sUnreadCount = 0;
        for (UnreadCountChangeListener l : new ArrayList<>(sListeners)) {
            l.onUnreadCountChange(sUnreadCount);
        }
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        } else {
            sListeners.remove(listener);
        }
    }
}
