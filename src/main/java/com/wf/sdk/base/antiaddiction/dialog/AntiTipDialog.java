/*
 * Shows the server's anti-addiction message with two buttons. Each button closes the dialog and
 * then reports to the callback, if one was given. BaseDialog makes the dialog non-cancelable, so
 * these buttons are the only way to close it.
 */
package com.wf.sdk.base.antiaddiction.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.dialog.BaseDialog;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 防沉迷提示：显示服务器的提示语；确定继续游戏，切换账号退出游戏。callback 可为空。
 */
public class AntiTipDialog extends BaseDialog {
    private final AntiAddiction mAntiAddiction;
    private final IAntiTipCallback mCallback;

    public AntiTipDialog(Activity context, AntiAddiction antiAddiction, IAntiTipCallback callback) {
        super(context);
        mAntiAddiction = antiAddiction;
        mCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        // The layout and each view are looked up by resource name, so resources with these names
        // must exist in the app.
        return ResUtil.getLayoutId(mContext, "dialog_anti_1_bt");
    }

    @Override
    protected void initView() {
        ((TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_anti_one_content")).setText(mAntiAddiction.msg);
        ResUtil.getViewByRootView(rootView, mContext, "bt_anti_one_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes whether or not a callback was
                // supplied.
                dismiss();
                if (mCallback != null) {
                    mCallback.onContinue();
                }
            }
        });
        ResUtil.getViewByRootView(rootView, mContext, "tv_anti_switch_account").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onExitGame();
                }
            }
        });
    }
}
