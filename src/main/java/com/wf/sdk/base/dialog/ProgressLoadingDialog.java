/*
 * Builds a loading dialog from a style, a layout and a string found by resource name. The message
 * is read in onCreate, so a value passed to setTvLoadContent only shows if it is set before the
 * dialog is first created.
 */
package com.wf.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 加载中对话框；文字可在 show 之前设置。
 */
public class ProgressLoadingDialog extends Dialog {
    private final Activity mContext;
    private String mLoadContent;

    public ProgressLoadingDialog(Activity context) {
        super(context, ResUtil.getStyleId(context, "progress_loading_dialog_style"));
        mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(mContext, "loading_progressbar_dialog"));
        TextView tvLoad = findViewById(ResUtil.getViewId(mContext, "tv_load_dialog"));
        // An empty or null message falls back to base_strings_loading, which is itself empty when
        // that resource is missing.
        tvLoad.setText(TextUtils.isEmpty(mLoadContent) ? ResUtil.getStringValue(mContext, "base_strings_loading") : mLoadContent);
    }

    public void setTvLoadContent(String content) {
        mLoadContent = content;
    }
}
