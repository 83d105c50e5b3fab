/*
 * Subclasses can set their own fields after calling the super constructor, because layout
 * inflation and initView wait until onCreate. rootView stays null until then.
 */
package com.wf.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 基础dialog封装：第一次 show 时填充布局，最后调用 initView。
 */
public abstract class BaseDialog extends Dialog {
    protected Activity mContext;
    protected View rootView;

    public BaseDialog(Activity context) {
        super(context, ResUtil.getStyleId(context, "base_sdk_dialog_style"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be changed once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor a tap outside closes the dialog, so subclasses must dismiss it
        // from their own buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated into the window's content, so that the root's own width holds: the window wraps it.
        setContentView(getLayoutId());
        // The content frame's first child is the inflated layout root, which initView searches for
        // views.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
