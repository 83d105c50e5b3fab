package com.wf.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(rootView);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
