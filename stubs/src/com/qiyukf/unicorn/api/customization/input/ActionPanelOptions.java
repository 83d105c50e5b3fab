package com.qiyukf.unicorn.api.customization.input;

/**
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the chat's action panel.
 */
public class ActionPanelOptions {
    public ActionListProvider actionListProvider;
}
