/*
 * Runs the same web payment flow as H5PayDialog, but with the dialog_show_pay layout and its
 * wv_show_pay WebView. onCreate configures the page and chooses a client by payWayId: AliH5Client
 * passes http pages to the Alipay PayTask interceptor and turns result codes 9000, 6001 and 4000
 * into a query or a cancel. CommonPayClient sends alipay and weixin scheme links to an external
 * app and then asks the caller to query on resume. Back, a handled result and an accepted app link
 * all close the dialog through dismissWithTryCatch. PayParam must not be null, since onCreate
 * reads payWayId from it.
 */
package com.wf.sdk.pay.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.constants.PayType;

public class H5ShowPayDialog extends Dialog {

    /**
     * Takes H5PayDialog's simple name, so this dialog logs under the same tag as that class.
     */
    private static final String TAG = H5PayDialog.class.getSimpleName();
    /**
     * An Activity is needed here: runOnUiThread, startActivity and isFinishing are all called on
     * it.
     */
    private Activity mContext;
    private String mUrl;
    private PayParam mPayParam;
    private InvokeThirdPayCallback mInvokeThirdPayCallback;
    private WebView mWebView;
    /**
     * Prefixes compared with startsWith when a URL is about to load.
     */
    private final String STR_HTTP = "http";
    private final String STR_HTTPS = "https";
    private final String STR_WEI_XIN = "weixin://";
    private final String STR_ALIPAYS = "alipays:";
    private final String STR_ALIPAY = "alipay:";

    /**
     * Stores the arguments only; the WebView is configured in onCreate, which Dialog calls on the
     * first show.
     */
    public H5ShowPayDialog(
            Activity context, String url, PayParam payParam, InvokeThirdPayCallback payCallback) {
        super(context);
        this.mContext = context;
        this.mUrl = url;
        this.mPayParam = payParam;
        this.mInvokeThirdPayCallback = payCallback;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are resolved by name, so the app must contain a layout dialog_show_pay with a
        // WebView whose id is wv_show_pay.
        setContentView(ResUtil.getLayoutId(mContext, "dialog_show_pay"));

        // An outside tap never closes the page, in either branch below.
        setCanceledOnTouchOutside(false);
        mWebView = findViewById(ResUtil.getViewId(mContext, "wv_show_pay"));
        WebSettings webSettings = mWebView.getSettings();
        // The page is laid out at its viewport width and zoomed out to fit, and with LOAD_NO_CACHE
        // every load fetches from the network.
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        // 5.0以上允许第三方cookie，并开启硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // 清除webview中的url地址记录，同时清除缓存
        mWebView.clearHistory();
        mWebView.clearCache(true);
        LogUtil.iT(TAG, "payBean:" + mPayParam);
        LogUtil.iT(TAG, "url:" + mUrl);
        // A dialog built with a null PayParam throws NullPointerException here.
        LogUtil.iT(TAG, "payWayId:" + mPayParam.payWayId);
        // Only the ALI_H5 pay way uses the Alipay interceptor; all other ids get CommonPayClient.
        if (PayType.ALI_H5.getPayWayId().equals(mPayParam.payWayId)) {
            AliH5Client aliH5Client = new AliH5Client();
            LogUtil.iT(TAG, "aliH5Client:" + aliH5Client);
            // Dialog's own back handling and outside touch cannot close the Alipay H5 flow; the
            // SDK result closes it, or onBackPressed, which also reports the cancel.
            setCancelable(false);
            mWebView.setWebViewClient(aliH5Client);
        } else {
            LogUtil.iT(TAG, "CommonPayClient:");
            mWebView.setWebViewClient(new CommonPayClient());
        }
        // The chosen client is already installed, so redirects and links from this first page go
        // through it.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // With setCancelable(false) this call does not close the dialog, so it is closed here
        // before onCancel below notifies the caller and finishes the activity; an SDK result that
        // comes later is dropped.
        super.onBackPressed();
        LogUtil.iT(TAG, "onBackPressed:");
        dismissWithTryCatch();
        // The cancel is reported for either client, after the dialog is dismissed.
        onCancel();
    }

    /**
     * Each of these three helpers calls the caller's callback if one was passed and is a no-op
     * otherwise.
     */
    private void onCancel() {
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.cancel();
        }
    }

    private void onQuery() {
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.onQuery();
        }
    }

    private void queryOnResume() {
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.queryOnResume();
        }
    }


    private class AliH5Client extends WebViewClient {
        /**
         * Codes matched against the Alipay result code in onPayResult.
         */
        private final String AliH5PaySuccess = "9000";
        private final String AliH5PayCancel = "6001";
        private final String AliH5PayFAIL = "4000";

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LogUtil.iT(TAG, "shouldOverrideUrlLoading url == " + url);
            // An https URL also starts with http, so every web page is offered to the Alipay SDK,
            // each time through a new PayTask.
            if (url.startsWith(STR_HTTP) || url.startsWith(STR_HTTPS)) {
                PayTask payTask = new PayTask(mContext);
                // When this returns true the SDK owns the URL and later calls onPayResult; that
                // callback posts its work with runOnUiThread because the WebView and the dialog
                // may only be touched on the UI thread.
                boolean isIntercepted = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        LogUtil.iT(TAG, "H5PayResultModel result " + result.toString());
                        //处理页面结果
                        final String resultCode = result.getResultCode();
                        LogUtil.iT(TAG, "H5PayResultModel result " + resultCode);
                        LogUtil.iT(TAG, "H5PayResultModel result " + result.getReturnUrl());
                        final String returnUrl = result.getReturnUrl();
                        // Without a returnUrl the page stays put; with one, the WebView is sent to
                        // it.
                        if (!TextUtils.isEmpty(returnUrl)) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(returnUrl);
                                }
                            });
                        }

                        // Runs after the returnUrl load has been posted. Only 9000, 6001 and 4000
                        // close the dialog; any other code keeps it open without a callback, and
                        // once the dialog is closed no result reports anything.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isShowing()) {
                                    return;
                                }
                                switch (resultCode) {
                                    case AliH5PaySuccess: {
                                        //9000表示订单支付成功
                                        LogUtil.iT(TAG, "resultCode为9000时，证明已经支付成功,直接关闭弹窗，查询订单号:");
                                        // 9000 asks for an order query and then closes; 6001 and
                                        // 4000 both report cancel, so the caller sees the same
                                        // outcome for a cancel and a failure.
                                        onQuery();
                                        dismissWithTryCatch();
                                        break;
                                    }
                                    case AliH5PayCancel: {
                                        //6001取消支付
                                        LogUtil.iT(TAG, "中途取消支付");
                                        onCancel();
                                        dismissWithTryCatch();
                                        break;
                                    }
                                    case AliH5PayFAIL: {
                                        LogUtil.iT(TAG, "支付失败");
                                        onCancel();
                                        dismissWithTryCatch();
                                        break;
                                    }
                                    default:
                                        LogUtil.iT(TAG, "resultCode:" + resultCode);
                                        break;
                                }
                            }
                        });

                    }
                });
                LogUtil.iT(TAG, "isIntercepted:" + isIntercepted);
                // When the SDK declines the URL, it is loaded here, since returning true keeps the
                // WebView from loading it on its own.
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
                return true;
            }
            // Any URL that is not http, app schemes too, is swallowed without loading.
            return true;
        }
    }


    /**
     * Serves every pay way but ALI_H5: web links load as usual and only app scheme links are taken
     * over.
     */
    private class CommonPayClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.iT(TAG, "CommonPayClient shouldOverrideUrlLoading url == " + url);
            // App schemes cannot be rendered by the WebView, so they are opened through an
            // ACTION_VIEW Intent. A link that no app takes is consumed, and the current page stays.
            if (url.startsWith(STR_ALIPAYS) || url.startsWith(STR_ALIPAY) || url.startsWith(STR_WEI_XIN)) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.iT(TAG, "e:" + e.getMessage());
                    return true;
                }
                // Only after an app has opened the link: the caller is asked to query on resume
                // and the dialog closes, since the flow now runs outside the WebView.
                queryOnResume();
                dismissWithTryCatch();
                return true;
            }
            // Returning false leaves all other URLs to the WebView.
            return false;
        }
    }

    /**
     * Dismisses only while the activity is not finishing. IllegalArgumentException is logged and
     * other exceptions are caught silently, so closing never throws to the caller.
     */
    private void dismissWithTryCatch() {
        try {
            if (null != mContext && !mContext.isFinishing()) {
                dismiss();
            }
        } catch (IllegalArgumentException e) {
            LogUtil.iT(TAG, "e:" + e.getMessage());
        } catch (Exception e) {
        }
    }

}
