/*
 * Shows a payment web page inside a dialog and turns what the page navigates to into payment
 * outcomes, reported through InvokeThirdPayCallback. onCreate sets up the WebView and then picks
 * one of two WebViewClients by the pay way id. AliH5Client hands http pages to the Alipay PayTask
 * interceptor and maps its result code to a query or a cancel. CommonPayClient opens alipay and
 * weixin scheme links in an external app and asks for a query on resume. The back key and both
 * clients close the dialog through dismissWithTryCatch, and a PayParam must be set before the
 * dialog is shown because onCreate reads its payWayId.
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

public class H5PayDialog extends Dialog {

    private static final String TAG = H5PayDialog.class.getSimpleName();
    /**
     * Kept as an Activity, not a plain Context, because the clients post to its UI thread, start
     * external apps from it, and check isFinishing before dismissing.
     */
    private Activity mContext;
    private String mUrl;
    private PayParam mPayParam;
    private InvokeThirdPayCallback mInvokeThirdPayCallback;
    private WebView mWebView;
    /**
     * URL prefixes that the two clients test with startsWith.
     */
    private final String STR_HTTP = "http";
    private final String STR_HTTPS = "https";
    /**
     * App link schemes that CommonPayClient hands to the system instead of loading in the WebView.
     */
    private final String STR_WEI_XIN = "weixin://";
    private final String STR_ALIPAYS = "alipays:";
    private final String STR_ALIPAY = "alipay:";

    /**
     * Only stores its arguments; the WebView is not touched until onCreate, which Dialog runs the
     * first time the dialog is shown.
     */
    public H5PayDialog(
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
        // The layout and the WebView are looked up by resource name at run time, so the host app
        // must ship a layout named dialog_pay that holds a WebView with id wv_pay.
        setContentView(ResUtil.getLayoutId(mContext, "dialog_pay"));

        // Taps outside the page never close it, so a mis-tap cannot drop a payment that is still
        // in progress.
        setCanceledOnTouchOutside(false);
        mWebView = findViewById(ResUtil.getViewId(mContext, "wv_pay"));
        WebSettings webSettings = mWebView.getSettings();
        // Wide viewport with overview mode lays the page out at its own viewport width and zooms
        // it out to fit the dialog; LOAD_NO_CACHE sends every load to the network.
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
        // A null PayParam makes this line throw NullPointerException; the same payWayId picks the
        // client below.
        LogUtil.iT(TAG, "payWayId:" + mPayParam.payWayId);
        // Only the ALI_H5 pay way gets the Alipay interceptor; every other id falls through to
        // CommonPayClient.
        if (PayType.ALI_H5.getPayWayId().equals(mPayParam.payWayId)) {
            AliH5Client aliH5Client = new AliH5Client();
            LogUtil.iT(TAG, "aliH5Client:" + aliH5Client);
            // Dialog's own back handling cannot close the Alipay H5 flow; its end comes from the
            // SDK result callback, or from onBackPressed, which closes it and reports the cancel.
            setCancelable(false);
            mWebView.setWebViewClient(aliH5Client);
        } else {
            LogUtil.iT(TAG, "CommonPayClient:");
            mWebView.setWebViewClient(new CommonPayClient());
        }
        // The client is set before this load, so redirects and links from the first page pass
        // through its shouldOverrideUrlLoading.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // While setCancelable(false) is in effect, this super call leaves the dialog open, so it is
        // closed here before the cancel below finishes the activity: the dialog never stays open
        // after a cancel, and an SDK result that comes later is dropped.
        super.onBackPressed();
        LogUtil.iT(TAG, "onBackPressed:");
        dismissWithTryCatch();
        // Back reports a cancel for both clients, after the dialog has been closed.
        onCancel();
    }

    /**
     * This helper and the two below forward to the caller's callback and do nothing when none was
     * given.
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


    /**
     * Result codes this client acts on, compared with H5PayResultModel.getResultCode().
     */
    private class AliH5Client extends WebViewClient {
        private final String AliH5PaySuccess = "9000";
        private final String AliH5PayCancel = "6001";
        private final String AliH5PayFAIL = "4000";

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LogUtil.iT(TAG, "shouldOverrideUrlLoading url == " + url);
            // Any URL that begins with http, https included, is offered to the Alipay SDK, and a
            // new PayTask is built for each navigation.
            if (url.startsWith(STR_HTTP) || url.startsWith(STR_HTTPS)) {
                PayTask payTask = new PayTask(mContext);
                // A true return means the SDK has taken over the URL and will answer through
                // onPayResult; the work in that callback is posted with runOnUiThread because
                // WebView and dialog calls must run on the UI thread.
                boolean isIntercepted = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        LogUtil.iT(TAG, "H5PayResultModel result " + result.toString());
                        //处理页面结果
                        final String resultCode = result.getResultCode();
                        LogUtil.iT(TAG, "H5PayResultModel result " + resultCode);
                        LogUtil.iT(TAG, "H5PayResultModel result " + result.getReturnUrl());
                        final String returnUrl = result.getReturnUrl();
                        // A null or empty returnUrl leaves the page as it is; otherwise the
                        // WebView moves to the return page.
                        if (!TextUtils.isEmpty(returnUrl)) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(returnUrl);
                                }
                            });
                        }

                        // Posted after the returnUrl load, so the return page starts loading
                        // before the dialog may be dismissed. Result codes other than the three
                        // below leave the dialog open and report nothing, as does any result once
                        // the dialog is closed.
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
                                        // Success asks the caller to query the order before
                                        // closing, while 6001 and 4000 both report cancel, so the
                                        // caller cannot tell a failure from a cancel.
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
                // Pages the SDK does not claim are loaded here by hand, because the true returned
                // below stops the WebView from loading them itself.
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
                return true;
            }
            // Non-http URLs, app schemes included, are consumed and never loaded, so such links do
            // nothing in the Alipay flow.
            return true;
        }
    }


    /**
     * Used for every pay way except ALI_H5; ordinary links load normally and only app scheme links
     * are intercepted.
     */
    private class CommonPayClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.iT(TAG, "CommonPayClient shouldOverrideUrlLoading url == " + url);
            // The WebView cannot open these app schemes, so they are sent to the system as
            // ACTION_VIEW for the Alipay or WeChat app to handle. With no app to take the link,
            // it is consumed and the WebView stays on the current page.
            if (url.startsWith(STR_ALIPAYS) || url.startsWith(STR_ALIPAY) || url.startsWith(STR_WEI_XIN)) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.iT(TAG, "e:" + e.getMessage());
                    return true;
                }
                // Reached only when an app accepted the link: the flow has left the WebView, so
                // the caller's queryOnResume is invoked and the dialog closes.
                queryOnResume();
                dismissWithTryCatch();
                return true;
            }
            // false lets the WebView load http and any other URL itself.
            return false;
        }
    }

    /**
     * Skips dismiss once the activity is finishing. An IllegalArgumentException from dismiss is
     * logged and any other exception is caught without a log, so no caller sees a failure from
     * closing.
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
