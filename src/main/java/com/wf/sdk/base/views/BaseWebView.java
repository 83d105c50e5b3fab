/*
 * A WebView with the two constructors needed to build it in code or inflate it from a layout; it
 * adds no behaviour of its own.
 */
package com.wf.sdk.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * SDK 页面使用的 WebView，可在布局中声明。
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
