package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: told when the unread message count
 * changes.
 */
public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
