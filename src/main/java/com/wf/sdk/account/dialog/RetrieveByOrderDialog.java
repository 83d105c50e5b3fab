/*
 * Lets the user type an order number, checks it, and asks RetrieveByOrderPresenter for the
 * accounts linked to it. A non-empty result replaces this dialog with RetrieveResultDialog of type
 * 2. An empty result or a failure shows a toast and keeps the dialog open for another try. Back
 * returns to RetrieveAccountDialog, and the find link opens OrderRetrieveTipsDialog without
 * closing this one.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.persenter.RetrieveByOrderPresenter;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.view.INormalView;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class RetrieveByOrderDialog extends BaseAccountLoginDialog<RetrieveByOrderPresenter> implements INormalView<List<UserInfo>>, View.OnClickListener {
    private static final String TAG = RetrieveByOrderDialog.class.getSimpleName();
    private ImageView mIvRetrieveOrderBack;
    private EditText mEtRetrieveOrder;
    private TextView mTvOrderFind;
    private Button mBtOrderConfirm;

    public RetrieveByOrderDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_retrieve_by_order";
    }

    @Override
    protected void initView() {
        mIvRetrieveOrderBack = (ImageView) getView("iv_retrieve_order_back");
        mEtRetrieveOrder = (EditText) getView("et_retrieve_order");
        mTvOrderFind = (TextView) getView("tv_order_find");
        mBtOrderConfirm = (Button) getView("bt_order_confirm");
        mIvRetrieveOrderBack.setOnClickListener(this);
        mTvOrderFind.setOnClickListener(this);
        mBtOrderConfirm.setOnClickListener(this);
    }

    @Override
    protected RetrieveByOrderPresenter initPresenter() {
        return new RetrieveByOrderPresenter();
    }

    @Override
    public void success(List<UserInfo> response) {
        // The event is sent on every success callback, before the list is checked. A null or empty
        // list is treated as a wrong order number: a toast appears and the dialog stays open.
        AccountEventManager.getInstance().submitEvent(616);
        if (response != null && !response.isEmpty()) {
            dismiss();
            // type 2: retrieved by order
            new RetrieveResultDialog(mContext, response, 2).show();
        } else {
            CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "account_input_order_error"));
        }
    }

    @Override
    public void failed(String code, String msg) {
        // The toast comes first, then the failure event carries the same code and message.
        showToast(code, msg);
        AccountEventManager.getInstance().submitEvent(617,code,msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("iv_retrieve_order_back")) {
            dismiss();
            // Back reopens the retrieval menu instead of just closing.
            new RetrieveAccountDialog(mContext).show();
        } else if (v.getId() == getViewId("tv_order_find")) {
            // This dialog is not dismissed here, so the typed order number is kept.
            new OrderRetrieveTipsDialog(mContext).show();
        } else if (v.getId() == getViewId("bt_order_confirm")) {
            retrieveByOrder();
        }
    }

    private void retrieveByOrder() {
        // Trimmed before checking, so spaces around the number do not fail validation. If
        // CheckUtil rejects it, nothing is sent and no event fires.
        String order = mEtRetrieveOrder.getText().toString().trim();
        if (CheckUtil.checkOrder(mContext, order)) {
            AccountEventManager.getInstance().submitEvent(615);
            presenter.retrieveByOrder(mContext, order);
        }
    }
}
