/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the action-panel entry that looks up
 * the user's work sheets of the given templates.
 */
package com.qiyukf.unicorn.api.customization.action;

import java.util.List;

public class InquireWorkSheetAction extends BaseAction {
    public InquireWorkSheetAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    public void setTemplateIds(List<Long> templateIds) {
    }
}
