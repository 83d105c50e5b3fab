package com.wf.sdk.account.fragment;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.wf.sdk.account.activity.CustomerServiceActivity;
import com.wf.sdk.account.base.fragment.BaseServiceFragment;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.widget.AccountBaseWebView;

/**
 * The online customer-service web page, the first page of the customer-service screen when it is
 * configured. Back goes back in the page's history, then to the SDK's service page.
 */
public class WebServiceFragment extends BaseServiceFragment {
    private AccountBaseWebView mWebService;

    @Override
    protected void initView(View container) {
        mWebService = (AccountBaseWebView) getView("web_service");
        WebSettings settings = mWebService.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script reaches this as "webService", as on WebServiceActivity.
        mWebService.addJavascriptInterface(new WebServiceFragmentJs(), "webService");
        mWebService.loadUrl(AccountNetApi.getWebServiceUrl(mActivity));
    }

    @Override
    protected String getLayoutName(Activity activity) {
        return "fragment_web_service";
    }

    @Override
    public boolean onBackPressed() {
        if (mWebService.canGoBack()) {
            mWebService.goBack();
        } else {
            ((CustomerServiceActivity) mActivity).jumpToMain();
        }
        return true;
    }

    class WebServiceFragmentJs {

        @JavascriptInterface
        public void pageClose() {
            mActivity.finish();
        }
    }
}
