/*
 * Builds a two-button prompt from values gathered in a nested Builder. build only stores the
 * builder, and onCreate reads it when the dialog is first shown, so builder changes made before
 * then still apply. The back key and outside touches don't close the dialog; each button dismisses
 * it and then calls the listener. Unset button labels and a zero left color leave the layout's own
 * defaults in place.
 */
package com.wf.sdk.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 提示对话框：内容加左右两个按钮，点击任一按钮先关闭对话框再回调。标题默认隐藏。
 */
public class TipsDialog extends Dialog {
    private final Builder mBuilder;

    private TipsDialog(Context context, Builder builder) {
        super(context, ResUtil.getStyleId(context, "base_sdk_dialog_style"));
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        setContentView(ResUtil.getLayoutId(context, "dialog_tips"));
        // The layout's title view shows only after setHideTitle(false), because hideTitle starts
        // as true.
        findViewById(ResUtil.getViewId(context, "tv_tips_title")).setVisibility(mBuilder.hideTitle ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(ResUtil.getViewId(context, "tv_tips_content"))).setText(mBuilder.content);
        TextView tvLeft = findViewById(ResUtil.getViewId(context, "tv_tips_left"));
        TextView tvRight = findViewById(ResUtil.getViewId(context, "tv_tips_right"));
        if (!TextUtils.isEmpty(mBuilder.left)) {
            tvLeft.setText(mBuilder.left);
        }
        if (!TextUtils.isEmpty(mBuilder.right)) {
            tvRight.setText(mBuilder.right);
        }
        // Zero means no color was set; the value is a resolved color int, not a resource id, so
        // fully transparent black is skipped as well.
        if (mBuilder.leftColor != 0) {
            tvLeft.setTextColor(mBuilder.leftColor);
        }
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener sees the dialog already
                // closing.
                dismiss();
                if (mBuilder.listener != null) {
                    mBuilder.listener.onLeft();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mBuilder.listener != null) {
                    mBuilder.listener.onRight();
                }
            }
        });
    }

    /**
     * Collects the content, labels, color and listener; one builder can produce several dialogs,
     * each reading the builder's current values in onCreate.
     */
    public static class Builder {
        private String content;
        private String left;
        private String right;
        private IDialogClickListener listener;
        private boolean hideTitle = true;
        private int leftColor;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeft(String left) {
            this.left = left;
            return this;
        }

        public Builder setRight(String right) {
            this.right = right;
            return this;
        }

        public Builder setListener(IDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setHideTitle(boolean hideTitle) {
            this.hideTitle = hideTitle;
            return this;
        }

        public Builder setLeftColor(int leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        public TipsDialog build(Context context) {
            return new TipsDialog(context, this);
        }
    }
}
