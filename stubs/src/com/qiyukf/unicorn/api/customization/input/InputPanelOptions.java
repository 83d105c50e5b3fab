package com.qiyukf.unicorn.api.customization.input;

/**
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the chat's input panel.
 */
public class InputPanelOptions {
    public boolean showActionPanel;
    public ActionPanelOptions actionPanelOptions;
}
