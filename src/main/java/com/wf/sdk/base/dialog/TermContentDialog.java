/*
 * Fills a BaseDialog layout with a WebView that loads the given address and a back control that
 * dismisses the dialog; initView relies on rootView and mContext supplied by the base class.
 */
package com.wf.sdk.base.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 在 WebView 中显示一份协议；url 为空时只显示空白页。
 */
public class TermContentDialog extends BaseDialog {
    private final String mUrl;

    public TermContentDialog(Activity context, String url) {
        super(context);
        mUrl = url;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_display_terms");
    }

    @Override
    protected void initView() {
        WebView webView = (WebView) ResUtil.getViewByRootView(rootView, mContext, "wv_display_terms");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        ResUtil.getViewByRootView(rootView, mContext, "iv_display_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
