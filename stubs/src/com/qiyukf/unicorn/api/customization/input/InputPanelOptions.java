/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the chat's input panel.
 */
package com.qiyukf.unicorn.api.customization.input;

public class InputPanelOptions {
    public boolean showActionPanel;
    public ActionPanelOptions actionPanelOptions;
}
