/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: how new messages are notified in the
 * status bar. The stand-in shows no notification, so nothing is set.
 */
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
