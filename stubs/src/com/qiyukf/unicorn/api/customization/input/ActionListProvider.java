package com.qiyukf.unicorn.api.customization.input;

import com.qiyukf.unicorn.api.customization.action.BaseAction;

import java.util.List;

/**
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: gives the entries of the action panel.
 */
public interface ActionListProvider {
    List<BaseAction> getActionList();
}
