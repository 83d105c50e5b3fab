/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: told when the unread message count
 * changes.
 */
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
