/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK, which cannot be had here. It keeps the
 * app key, the user info and the unread listeners that the app hands it; no chat page or staff
 * exists behind it, so no message ever arrives and the unread count stays 0. Opening the service
 * reads the messages, so it tells the listeners the count.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static final List<UnreadCountChangeListener> sListeners = new ArrayList<>();
    private static String sAppKey;
    private static boolean sInit;
    private static YSFUserInfo sUserInfo;

    public static boolean config(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sAppKey = appKey;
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
        for (UnreadCountChangeListener l : new ArrayList<>(sListeners)) {
            l.onUnreadCountChange(0);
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
