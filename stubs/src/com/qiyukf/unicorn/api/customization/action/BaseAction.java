package com.qiyukf.unicorn.api.customization.action;

/**
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: an entry of the chat's action panel,
 * with its icon and title resources.
 */
public abstract class BaseAction {
    private final int iconResId;
    private final int titleId;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }
}
