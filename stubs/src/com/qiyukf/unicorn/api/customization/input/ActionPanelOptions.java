/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the chat's action panel.
 */
package com.qiyukf.unicorn.api.customization.input;

public class ActionPanelOptions {
    public ActionListProvider actionListProvider;
}
