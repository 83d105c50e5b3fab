/*
 * Displays an order-retrieval tip on the common dialog base; the back image is its only control
 * and closes it.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.wf.sdk.account.base.dialog.BaseAccountCommonDialog;

public class OrderRetrieveTipsDialog extends BaseAccountCommonDialog implements View.OnClickListener {


    private ImageView mIvOrderBack;

    public OrderRetrieveTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        mIvOrderBack = (ImageView) getView("iv_order_back");
        // The dialog itself handles the click and checks the view id in onClick.
        mIvOrderBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("iv_order_back")) {
            dismiss();
        }
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_order_retrieve_tips";
    }


}
