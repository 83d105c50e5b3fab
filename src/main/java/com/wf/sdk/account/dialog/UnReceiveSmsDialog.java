/*
 * Tells the user which phone number the SMS was sent to by filling mPhoneNumber into a string
 * resource, and offers a back button that only closes the dialog.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountCommonDialog;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.account.widget.SplitEditTextView;
import com.wf.sdk.base.utils.ResUtil;

public class UnReceiveSmsDialog extends BaseAccountCommonDialog implements View.OnClickListener {
    private static final String TAG = UnReceiveSmsDialog.class.getSimpleName();
    private String mPhoneNumber;
    private ImageView mIvReceiveSmsBack;
    private TextView mTvReceiveSmsPhone;
    private SplitEditTextView mEtvVerifyCode;
    private CountdownButton mBtVerifyTimes;
    private ImageView mIvVerifyBack;
    private TextView mTvVerifyContent;
    private TextView mTvReceiveSms;
    private long mCount;

    public UnReceiveSmsDialog(Activity context, String phoneNumber) {
        super(context);
        mPhoneNumber = phoneNumber;
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_receive_sms";
    }

    @Override
    protected void initView() {
        mIvReceiveSmsBack = (ImageView) getView("iv_receive_sms_back");
        mTvReceiveSmsPhone = (TextView) getView("tv_receive_sms_phone");
        mIvReceiveSmsBack.setOnClickListener(this);
        // The resource text needs a placeholder for mPhoneNumber; it is filled once, when the
        // views are bound.
        mTvReceiveSmsPhone.setText(String.format(ResUtil.getStringValue(mContext, "account_receive_sms_current_phone"), mPhoneNumber));
    }

    @Override
    public void onClick(View v) {
        if (v == mIvReceiveSmsBack) {
            // Back only closes this dialog and opens no other screen.
            dismiss();
        }
    }
}
