/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the options given to Unicorn.config.
 */
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean isDefaultLoadMsg;
    public boolean isPullMessageFromServer;
}
