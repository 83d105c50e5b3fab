package com.wf.sdk.plug;

import com.wf.sdk.itfaces.ServiceUnreadCountChangeListener;
import com.wf.sdk.itfaces.WFBindPhoneListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the channel's user events (customer-service unread count, phone bound) to the game's
 * listeners.
 */
public class AppUser {
    private static AppUser sInstance;
    private final List<ServiceUnreadCountChangeListener> unreadListeners = new CopyOnWriteArrayList<>();
    /**
     * The last count the channel reported, -1 before any. The channel reports the count when the
     * SDK starts, before the game listens, so a new listener gets it at once.
     */
    private int unreadCount = -1;
    private WFBindPhoneListener bindPhoneListener;

    private AppUser() {
    }

    public static AppUser getInstance() {
        if (sInstance == null) {
            sInstance = new AppUser();
        }
        return sInstance;
    }

    public void addUnreadCountChangeListener(ServiceUnreadCountChangeListener listener) {
        unreadListeners.add(listener);
        if (unreadCount >= 0) {
            listener.onUnreadCountChange(unreadCount);
        }
    }

    public void callbackUnreadCount(int count) {
        unreadCount = count;
        for (ServiceUnreadCountChangeListener listener : unreadListeners) {
            listener.onUnreadCountChange(count);
        }
    }

    public void setBindPhoneListener(WFBindPhoneListener listener) {
        bindPhoneListener = listener;
    }

    public void callbackBindPhone() {
        if (bindPhoneListener != null) {
            bindPhoneListener.onBindResult(true);
        }
    }
}
