package com.wf.sdk.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the account pages: links open inside it rather than in a browser, so its
 * history (canGoBack/goBack) and JS bridges stay with the page.
 */
public class AccountBaseWebView extends WebView {

    public AccountBaseWebView(Context context) {
        this(context, null);
    }

    public AccountBaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public AccountBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebViewClient(new WebViewClient());
    }
}
