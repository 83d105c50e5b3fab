/*
 * Lays out agreement text through TermsUtil, with two buttons wired to an optional listener. The
 * listener field is read at click time, so setListener can come before or after show. With no
 * listener set, the cancel button does nothing at all.
 */
package com.wf.sdk.base.term.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wf.sdk.base.dialog.BaseDialog;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.term.util.TermsUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 协议对话框：左边不同意（对话框保留），右边同意（关闭对话框）。
 */
public class TermsDialog extends BaseDialog {
    private final String mContent;
    private IDialogClickListener mListener;

    public TermsDialog(Activity context, String content) {
        super(context);
        mContent = content;
    }

    public void setListener(IDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_account_terms");
    }

    @Override
    protected void initView() {
        TextView tvContent = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tvTermContent");
        TermsUtil.initTerms(mContext, tvContent, mContent);
        // There is no dismiss here, so a refusal leaves the dialog on screen until the listener
        // acts.
        ResUtil.getViewByRootView(rootView, mContext, "bt_terms_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeft();
                }
            }
        });
        ResUtil.getViewByRootView(rootView, mContext, "bt_terms_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before onRight, so the dialog is already closing when the listener
                // continues.
                dismiss();
                if (mListener != null) {
                    mListener.onRight();
                }
            }
        });
    }
}
