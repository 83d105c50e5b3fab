/*
 * Receives the customer-service unread count; AppUser also replays the last count to each new
 * listener.
 */
package com.wf.sdk.itfaces;

public interface ServiceUnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
