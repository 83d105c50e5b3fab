/*
 * Shows the result of an account retrieval: a list of found users through RetrieveResultAdapter,
 * or a no-result text when the list is null or empty. The type given by the caller (1 from device
 * retrieval, 2 from order retrieval) picks the heading texts and whether the extra tip appears.
 * The data is applied in show after the base dialog is shown, and back returns to
 * RetrieveAccountDialog.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.sdk.account.adapter.RetrieveResultAdapter;
import com.wf.sdk.account.base.dialog.BaseAccountCommonDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class RetrieveResultDialog extends BaseAccountCommonDialog implements View.OnClickListener {
    private static final String TAG = RetrieveResultDialog.class.getSimpleName();
    private ImageView mIvResultBack;
    private TextView mTvResultTypeTips;
    private TextView mTvRetrieveResultTitle;
    private TextView mTvRetrieveTips;
    private ListView mLvResultContent;
    private TextView mTvResultNo;
    private List<UserInfo> mUsers;
    /**
     * 1 means device retrieval; any other value is handled as order retrieval.
     */
    private int mType;

    /**
     * Private, so callers must use the three-argument constructor that supplies the users and the
     * type.
     */
    private RetrieveResultDialog(Activity context) {
        super(context);
    }

    public RetrieveResultDialog(Activity context, List<UserInfo> users, int type) {
        this(context);
        this.mUsers = users;
        this.mType = type;
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_retrieve_result";
    }

    @Override
    public void show() {
        // Each show applies the texts and visibility again from mUsers and mType.
        super.show();
        showOrHide();
    }

    private void showOrHide() {
        // type 1: retrieved by device, otherwise by order
        boolean isDeviceBusiness = mType == 1;
        String typeStr = ResUtil.getStringValue(mContext, isDeviceBusiness ? "account_retrieve_account_by_devices" : "account_retrieve_account_order");
        mTvResultTypeTips.setText(typeStr);
        String titleTips = ResUtil.getStringValue(mContext, isDeviceBusiness ? "account_retrieve_for_login" : "account_retrieve_by_order");
        mTvRetrieveResultTitle.setText(titleTips);
        // The extra tip is only for device retrieval. GONE removes its space for order results.
        mTvRetrieveTips.setVisibility(isDeviceBusiness ? View.VISIBLE : View.GONE);
        // The list and the no-result text never show together. With null or empty mUsers the list
        // is GONE and tv_result_no is VISIBLE, and the adapter is only set when there are users.
        mLvResultContent.setVisibility(isNotEmpty() ? View.VISIBLE : View.GONE);
        mTvResultNo.setVisibility(isNotEmpty() ? View.GONE : View.VISIBLE);
        if (isNotEmpty()) {
            LogUtil.iT(TAG, "mUsers:" + mUsers);
            mLvResultContent.setAdapter(new RetrieveResultAdapter(mContext, mUsers));
        }

    }

    private boolean isNotEmpty() {
        return mUsers != null && !mUsers.isEmpty();
    }

    @Override
    protected void initView() {
        mIvResultBack = (ImageView) getView("iv_result_back");
        mTvResultTypeTips = (TextView) getView("tv_result_type_tips");
        mTvRetrieveResultTitle = (TextView) getView("tv_retrieve_result_title");
        mTvResultNo = (TextView) getView("tv_result_no");
        mTvRetrieveTips = (TextView) getView("tv_retrieve_tips");
        mLvResultContent = (ListView) getView("lv_result_content");
        mIvResultBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("iv_result_back")) {
            // Back goes to the retrieval menu for both types, even when the result came from the
            // order screen.
            dismiss();
            new RetrieveAccountDialog(mContext).show();
        }
    }
}
