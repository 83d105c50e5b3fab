/*
 * Displays a customer-service web page whose address is handed over through the static mUrl set by
 * show, and lets that page upload files. onCreate configures the WebView, shows a loading dialog
 * and keeps the view invisible until the WebViewClient reports the page finished. File requests
 * from the page arrive through the WebChromeClient, which stores the pending callback and launches
 * a system chooser. onActivityResult delivers the picked Uri to that callback, or, on any other
 * outcome, clearUploadMessage answers it with null. The page can close the screen through the
 * webService bridge.
 */
package com.wf.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.wf.sdk.base.dialog.ProgressLoadingDialog;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.views.BaseWebView;

public class WebServiceActivity extends AppCompatActivity {

    private static final String TAG = WebServiceActivity.class.getSimpleName();
    /**
     * Request code shared by both chooser launches and matched in onActivityResult.
     */
    public static int FILE_CHOOSER_RESULT_CODE = 10000;
    private BaseWebView mWebCustomerService;
    /**
     * Static, so a second show() call replaces the URL; onDestroy sets it to null once the
     * activity finishes, so a recreated activity (e.g. after rotation) loads it again.
     */
    private static String mUrl="";
    /**
     * Created on the first show and then reused. hide keeps it for the next page load, and dismiss
     * in onDestroy releases it.
     */
    private ProgressLoadingDialog mLoadingDialog;
    /**
     * Pending array callback from onShowFileChooser; set to null after each answer.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Pending single-Uri callback from the openFileChooser variants; set to null after each
     * answer.
     */
    private ValueCallback<Uri> mValueCallback;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_web_service"));

        mWebCustomerService = (BaseWebView) getView("web_customer_service");
        WebSettings settings = mWebCustomerService.getSettings();
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebCustomerService, true);
            mWebCustomerService.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // From Lollipop, plain HTTP content inside an HTTPS page is blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebCustomerService.setWebChromeClient(mWebChromeClient);
        mWebCustomerService.setWebViewClient(mWebViewClient);

        // The dialog is shown and the view hidden before loading, so no part of the page appears
        // until onPageFinished makes the view visible.
        showProgressLoadingDialog();
        mWebCustomerService.clearHistory();
        mWebCustomerService.setVisibility(View.INVISIBLE);
        // Together with LOAD_NO_CACHE, this makes each visit fetch the page again.
        mWebCustomerService.clearCache(true);
        // Page scripts call webService.pageClose() to close this screen.
        mWebCustomerService.addJavascriptInterface(new WebServiceActivityJs(), "webService");
        mWebCustomerService.loadUrl(mUrl);
    }


    WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs for every navigation, so each new page shows the dialog again.
            showProgressLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.iT(TAG, "onPageFinished:" + view + ",url:" + url);
            hideProgressLoadingDialog();
            // The first finished page makes the initially invisible WebView visible, and later
            // pages keep it visible.
            view.setVisibility(View.VISIBLE);
        }
    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {

        // These overloads carry no @Override because they are not part of the public
        // WebChromeClient API. Unlike onShowFileChooser, they hand back a single Uri.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mValueCallback = valueCallback;
            LogUtil.iT(TAG, "openFileChooser,valueCallback:" + valueCallback);
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mValueCallback = valueCallback;
            LogUtil.iT(TAG, "openFileChooser,valueCallback:" + valueCallback + ",acceptType:" + acceptType);
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mValueCallback = valueCallback;
            LogUtil.iT(TAG, "openFileChooser,valueCallback:" + valueCallback + ",acceptType:" + acceptType + ",capture:" + capture);
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
            mFilePathCallback = filePathCallback;
            LogUtil.iT(TAG, "onShowFileChooser,fileChooserParams:" + fileChooserParams + ",filePathCallback:" + filePathCallback);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The intent is built from the page's parameters, but its type is then set to
                // match everything, so any file can be picked regardless of the page's accept
                // list.
                Intent intent = fileChooserParams.createIntent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
            } else {
                openImageChooserActivity();
            }
            // Returning true tells the WebView that this class will answer filePathCallback, which
            // onActivityResult does either with the picked file or with null.
            return true;
        }
    };

    @Override
    public void onBackPressed() {
        if(mWebCustomerService!=null) {
            if(mWebCustomerService.canGoBack()){
                mWebCustomerService.goBack();
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }

    }

    private void showProgressLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressLoadingDialog(this);
            mLoadingDialog.show();
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideProgressLoadingDialog() {
        if (mLoadingDialog != null) {
            // Uses hide rather than dismiss, so the next onPageStarted can show the same dialog
            // again.
            mLoadingDialog.hide();
        }
    }


    public static void show(Activity activity, String url) {
        // The URL is set before the activity starts because onCreate reads it from this static
        // field.
        mUrl = url;
        Intent intent = new Intent(activity, WebServiceActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebCustomerService != null) {
            mWebCustomerService.clearHistory();
            // History is cleared before the WebView is destroyed, and the field is set to null so
            // later calls see no WebView.
            mWebCustomerService.destroy();
            mWebCustomerService = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (isFinishing()) {
            mUrl = null;
        }
    }


    private void openImageChooserActivity() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.iT(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Check that the response is a good one
            Uri result= (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // Example: a cancelled chooser returns RESULT_CANCELED, result is null, and the code
            // falls through to clearUploadMessage, which answers the pending callback with null.
            if(result != null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mFilePathCallback != null){
                        // parseResult reads the chosen Uri from the returned intent in the array
                        // form this callback expects.
                        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                        mFilePathCallback = null;
                        // Returning here stops clearUploadMessage from also running for this
                        // result.
                        return;
                    }
                }else {
                    if (mValueCallback != null){
                        mValueCallback.onReceiveValue(result);
                        mValueCallback = null;
                        return;
                    }
                }
            }


        }
        // Reached for other request codes, for failed or empty results, or when the callback of
        // the matching kind is absent; any pending callback then receives null.
        clearUploadMessage();

    }

    /**
     * 清空所有的回调数据
     */
    private void clearUploadMessage(){

        // Both kinds are answered with null, so the WebView is not left waiting on an earlier
        // request.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if(mValueCallback != null){
            mValueCallback.onReceiveValue(null);
            mValueCallback = null;
        }
    }

    public View getView(String resourceName) {
        return findViewById(ResUtil.getViewId(this, resourceName));
    }

    public int getViewId(String resourceName) {
        return ResUtil.getViewId(this, resourceName);
    }

    class WebServiceActivityJs {

        @JavascriptInterface
        public void pageClose() {
            // Closes the screen; onDestroy then destroys the WebView and clears the stored URL.
            WebServiceActivity.this.finish();
        }

    }
}
