/*
 * Callback through which business code receives Qiyu unread-message counts after registering with
 * QiYuSdk.
 */
package com.wf.sdk.account.qiyu;

public interface QiYuUnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
