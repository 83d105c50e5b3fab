/*
 * Shows an account-deletion web page and reacts to the two calls the page makes back into the app.
 * open stores the callback in a static field and passes the user id and token as extras. onCreate
 * turns these, the AccountManager init data and the current role into a query URL via
 * getLogoffUrl, configures the WebView and loads the page. The page reports a successful request
 * through deleteSuc, which only sets a flag and dismisses the account dialog. It closes through
 * logoffClose, which finishes the screen, logs out if the flag is set and notifies the callback,
 * so deleteSuc has to come first for the logout to happen.
 */
package com.wf.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.callback.LogoffCallback;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.widget.AccountBaseWebView;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 账号注销
 *
 */
public class LogoffAccountActivity extends Activity {

    private AccountBaseWebView mWebLogoffAccount;
    private static final String USER_ID = "userId";
    private static final String TOKEN = "token";
    private static final String TAG = LogoffAccountActivity.class.getSimpleName();
    /**
     * Static so that open can hand the callback to the instance it starts; each open call replaces
     * the previous callback.
     */
    private static LogoffCallback mLogoffCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_logoff_account"));
        mWebLogoffAccount = (AccountBaseWebView) findViewById(ResUtil.getViewId(this, "web_logoff_account"));
        Intent intent = this.getIntent();
        String logoffUrl = getLogoffUrl(intent);
        // The session token is masked in the log.
        LogUtil.iT(TAG, "logoffUrl:" + logoffUrl.replaceFirst("token=[^&]*", "token=***"));
        WebSettings settings = mWebLogoffAccount.getSettings();
        // Third-party cookies and the software layer are both grouped under the Lollipop check,
        // where setAcceptThirdPartyCookies is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebLogoffAccount, true);
            mWebLogoffAccount.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持JavaScript
        settings.setJavaScriptEnabled(true);

        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启DOM
        settings.setDomStorageEnabled(true);
        //开启DB
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Page scripts reach the bridge as the global object logoff, for example
        // logoff.deleteSuc().
        mWebLogoffAccount.addJavascriptInterface(new LogoffAccountAndroidToJs(), "logoff");
        mWebLogoffAccount.loadUrl(logoffUrl);
    }



    public String getLogoffUrl(Intent intent) {

        String userIdValue = "";
        String tokenValue = "";
        // With no intent, both values stay empty strings; with an intent that lacks an extra,
        // getStringExtra returns null for it instead.
        if(intent != null){
            userIdValue = intent.getStringExtra(USER_ID);
            tokenValue = intent.getStringExtra(TOKEN);
        }
        String url =  AccountManager.getInstance().getInitData().deleteAccountUrl;
        LogUtil.iT(TAG, "url:" + url);
        AccountParameter initData = AccountManager.getInstance().getInitData();
        RoleInfo roleInfo = AccountManager.getInstance().getRoleInfo();
        String languageCountry = DeviceUtil.getLanCountry(this);
        // The query starts with a question mark placed right after the base deleteAccountUrl, and
        // every value is URL-encoded through CommonUtils.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        // Example result:
        // base?userId=u1&token=t1&appId=10&subAppId=11&channelId=3&region=cn&platformId=2&language=...
        // where region and platformId are fixed.
        builder.append("userId=").append(CommonUtils.toUrlEncoded(userIdValue)).append("&")
                .append("token=").append(CommonUtils.toUrlEncoded(tokenValue)).append("&")
                .append("appId=").append(CommonUtils.toUrlEncoded(String.valueOf(initData.gameId))).append("&")
                .append("subAppId=").append(CommonUtils.toUrlEncoded(String.valueOf(initData.childGameId))).append("&")
                .append("channelId=").append(CommonUtils.toUrlEncoded(String.valueOf(initData.channelId))).append("&")
                .append("region=").append(CommonUtils.toUrlEncoded("cn")).append("&")
                .append("platformId=").append(CommonUtils.toUrlEncoded("2")).append("&")
                .append("language=").append(CommonUtils.toUrlEncoded(languageCountry));

        // serverId and roleId are added only when a role has been recorded and the value is
        // non-empty. For example, serverId s1 with an empty roleId adds only &serverId=s1.
        if (roleInfo != null) {
            String serverId = roleInfo.serverId;
            String roleId = roleInfo.roleId;
            if (!TextUtils.isEmpty(serverId)) {
                builder.append("&serverId=").append(CommonUtils.toUrlEncoded(serverId));
            }
            if (!TextUtils.isEmpty(roleId)) {
                builder.append("&roleId=").append(CommonUtils.toUrlEncoded(roleId));
            }
        }

        return builder.toString();
    }


    public static void open(Activity activity, String userId, String token, LogoffCallback logoffCallback){
        Intent intent =new Intent(activity, LogoffAccountActivity.class);
        // The callback is stored before the activity starts, so it is in place when the page later
        // calls logoffClose.
        mLogoffCallback = logoffCallback;
        intent.putExtra(USER_ID, userId);
        intent.putExtra(TOKEN, token);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        LogUtil.iT(TAG, "onBackPressed");
        if(mWebLogoffAccount!=null){
            // Back first walks the page history and closes the activity only when there is no
            // earlier page.
            if(mWebLogoffAccount.canGoBack()){
                mWebLogoffAccount.goBack();
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }

    }


    class LogoffAccountAndroidToJs{

         /**
          * Belongs to this bridge instance, so it lasts for one activity only. It turns true on
          * deleteSuc and back to false once the logout has run.
          */
         private boolean mLogoffStatus = false;

        // H5关闭页面
        @JavascriptInterface
        public void logoffClose(){
            LogUtil.iT(TAG, "注销界面关闭 logoffClose");
            // Bridge methods are invoked off the main thread, so the work is posted to the UI
            // thread.
            LogoffAccountActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // finish is requested first, and the logout and callback still run in this
                    // same posted task.
                    LogoffAccountActivity.this.finish();
                    //如果账号被注销，则需要退出账号
                    if(getLogoffStatus()){
                        setLogoffStatus(false);
                        AccountManager.getInstance().logout();
                    }
                    if(mLogoffCallback != null){
                        mLogoffCallback.logoffClose();
                    }
                }
            });
        }

        /**
         *  H5申请注销账号成功
         */
        @JavascriptInterface
        public void deleteSuc(){
            LogUtil.iT(TAG, "申请注销账号成功 ,进入审核期deleteSuc");
            LogoffAccountActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the account center dialog, but the logout itself waits until
                    // logoffClose.
                    AccountCenterDialog.dismissDialog();
                    setLogoffStatus(true);
                }
            });

        }

        private boolean getLogoffStatus(){
            return mLogoffStatus;
        }

        private void setLogoffStatus(boolean status){
            mLogoffStatus = status;
        }
    }


}
