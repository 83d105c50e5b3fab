/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: an entry of the chat's action panel,
 * with its icon and title resources.
 */
package com.qiyukf.unicorn.api.customization.action;

public abstract class BaseAction {
    protected BaseAction(int iconResId, int titleId) {
    }
}
