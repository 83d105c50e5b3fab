/*
 * Account registration screen: username, password, a terms checkbox and a slider check page loaded
 * in a WebView. The page calls getSlideData through the "messageHandlers" JavaScript bridge. The
 * sessionId, sig, token and scene from that JSON go to presenter.register together with the
 * trimmed username and password, but only after the checkbox and field checks pass. On
 * registerSuccess the credentials are stored and an immediate password login runs. loginSuccess
 * saves ACCOUNT as the login type, passes the user to LoginFlowManager and closes; loginFail falls
 * back to PasswordLoginDialog. Network availability picks between the web panel and an error
 * panel, and a refresh button reloads the page.
 */
package com.wf.sdk.account.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.RegisterPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.CheckBoxUtils;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.SoftKeyboardUtils;
import com.wf.sdk.account.utils.TermsUtil;
import com.wf.sdk.account.view.IRegisterView;
import com.wf.sdk.base.constants.TermPoint;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegisterDialog extends BaseAccountLoginDialog<RegisterPresenter> implements IRegisterView, View.OnClickListener {
    private static final String TAG = RegisterDialog.class.getSimpleName();
    /**
     * Keys read from the slider JSON and names of the query parameters in the slider URL; SCENE
     * serves both roles.
     */
    private final String SESSION_ID = "sessionId";
    private final String SIG = "sig";
    private final String TOKEN = "token";
    private final String SCENE = "scene";
    private final String APP_KEY = "appkey";
    private final String TIMESTAMP = "t";
    private ImageView mIvRegisterBack;
    private EditText mEtRegisterUsername;
    private EditText mEtRegisterPassword;
    private WebView mWvRegisterVerify;
    private ImageView mIvRegisterCheck;
    private ImageView mIvRegisterRefresh;
    private LinearLayout mLlRegisterCheck;
    /**
     * Secure keyboard for the password field, built again each time the window gains focus and
     * released by dismissSoftKeyboard.
     */
    private PopwinSoftkeyboard mRegisterPasswordSoftKeyboard;
    private LinearLayout mLlRegisterWeb;
    private LinearLayout mLlRegisterError;
    private TextView mTvRegisterTerms;

    public RegisterDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {
        mIvRegisterBack = (ImageView) getView("iv_register_back");
        mEtRegisterUsername = (EditText) getView("et_register_username");
        mEtRegisterPassword = (EditText) getView("et_register_password");
        mWvRegisterVerify = (WebView) getView("wv_register_verify");
        mIvRegisterCheck = (ImageView) getView("iv_register_check");
        mIvRegisterRefresh = (ImageView) getView("iv_register_refresh");
        mLlRegisterCheck = (LinearLayout) getView("ll_register_check");
        mLlRegisterWeb = (LinearLayout) getView("ll_register_web");
        mLlRegisterError = (LinearLayout) getView("ll_register_error");
        mTvRegisterTerms = (TextView) getView("tv_register_terms");
        mIvRegisterBack.setOnClickListener(this);
        mLlRegisterCheck.setOnClickListener(this);
        mIvRegisterRefresh.setOnClickListener(this);

        initTerms();
        initVerify();
        // Picks the initial panel from current connectivity; later load errors or refreshes switch
        // it again.
        showWebView(DeviceUtil.isNetWorkAvailable(mContext));
    }

    private void showWebView(boolean isConnection) {
        // The two panels are always set to opposite visibility, so exactly one shows.
        mLlRegisterError.setVisibility(isConnection ? View.GONE : View.VISIBLE);
        mLlRegisterWeb.setVisibility(isConnection ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
        AccountEventManager.getInstance().submitEvent(246);
        // Focus listeners are attached on each show, and each call replaces the listener set by
        // the previous one.
        hideNormalKeyboard();
    }

    private void hideNormalKeyboard() {
        mEtRegisterUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.iT(TAG, "账号输入框 hasFocus:" + hasFocus);
                // When the username loses focus, the system keyboard is hidden if the secure
                // keyboard is in use. Separately, a username that passes the format check is sent
                // to the server, and the answer arrives in checkAccountResult.
                if (!hasFocus && SoftKeyboardUtils.needSecureKeyboard()) {
                    LogUtil.iT(TAG, "开启了安全键盘，隐藏普通键盘:");
                    AccountUtil.hideInputMethod(mContext, v);
                }
                if (!hasFocus && CheckUtil.checkRegisterUsername(mContext, getAccount())) {
                    presenter.checkAccountExist(mContext, getAccount());
                }
            }
        });
        mEtRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.iT(TAG, "密码输入框 hasFocus:" + hasFocus);
                if (!hasFocus) {
                    // The result is not used here; registerAccount runs the full check again
                    // before submitting.
                    CheckUtil.checkRegisterPassword(mContext, getPassword());
                }
            }
        });
    }

    private void initTerms() {
        TermsUtil.initTerms(mContext, mTvRegisterTerms, TermPoint.REGISTER);
        mIvRegisterCheck.setImageResource(CheckBoxUtils.initCheckBoxImageResource(mContext));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initVerify() {
        WebSettings webSettings = mWvRegisterVerify.getSettings();
        // Third-party cookies and the software layer are set only on API 21 and up, where
        // setAcceptThirdPartyCookies exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWvRegisterVerify, true);
            mWvRegisterVerify.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(true);
        // No caching, and the timestamp parameter changes the URL on every build, so each load
        // fetches the slider page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWvRegisterVerify.clearHistory();
        // The page reaches getSlideData through the global name "messageHandlers".
        mWvRegisterVerify.addJavascriptInterface(new AndroidJsObject(), "messageHandlers");
        LogUtil.iT(TAG, "initVerify:");
        String address = getRegisterSliderUrl();
        LogUtil.iT(TAG, "registerSliderUrl:" + address);
        // An empty address means the init data or one of its three fields is missing; the user
        // gets a toast and nothing loads.
        if (TextUtils.isEmpty(address)) {
            CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "account_register_tips"));
            return;
        } else {
            mWvRegisterVerify.loadUrl(address);
        }

        // Sends a javascript: URL to the WebView that reloads the current page.
        mWvRegisterVerify.loadUrl("javascript:window.location.reload(true)");
        mWvRegisterVerify.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.iT(TAG, "onReceivedError failingUrl:" + failingUrl);
                showWebView(false);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.iT(TAG, "hasFocus:" + hasFocus);
        softKeyboard(hasFocus);
    }

    private void softKeyboard(boolean hasFocus) {
        // Gaining focus rebuilds the secure keyboard for the password field; losing focus releases
        // it.
        if (hasFocus) {
            mRegisterPasswordSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtRegisterPassword);
        } else {
            dismissSoftKeyboard();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissSoftKeyboard();
    }

    private void dismissSoftKeyboard() {
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mRegisterPasswordSoftKeyboard);
    }

    private void registerAccount(String token, String sessionId, String sign, String scene) {
        String account = getAccount();
        String password = getPassword();
        LogUtil.iT(TAG, "userAccount:" + account);
        boolean isChecked = CheckBoxUtils.isChecked(mContext);
        // The && short-circuits: with the terms box unchecked, the field checks do not run and no
        // request is sent. The reload below runs either way, so the slider starts over for the
        // next try.
        if (CheckUtil.checkBox(mContext, isChecked) && CheckUtil.checkRegister(mContext, account, password)) {
            AccountEventManager.getInstance().submitEvent(110);
            presenter.register(mContext, account, password, sessionId, sign, token, scene);
        }
        reload();
    }

    private void reload() {
        // Reloads only when online; otherwise it shows the error panel and leaves the page as it
        // is.
        if (DeviceUtil.isNetWorkAvailable(mContext)) {
            mWvRegisterVerify.reload();
        } else {
            showWebView(false);
        }
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void registerSuccess(UserInfo userInfo) {
        AccountEventManager.getInstance().submitEvent(112, userInfo);
        AccountDao.getInstance().setAccount(mContext, getAccount());
        AccountDao.getInstance().setPassword(mContext, getPassword());
        AccountDao.getInstance().saveAccount(mContext, getAccount(), getPassword());
        presenter.passwordLogin(mContext, getAccount(), getPassword());
        AccountManager.getInstance().onRegister(userInfo.userId);
    }

    @Override
    public void registerFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(114, code, msg);
        showToast(code, msg);
    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        LogUtil.iT(TAG, "登录成功:" + userInfo);
        AccountAntiManager.getInstance().setLoginType(LoginType.ACCOUNT);
        AccountEventManager.getInstance().submitEvent(212, userInfo);
        // The account name is taken from the server's result, while the password still comes from
        // the field.
        AccountDao.getInstance().setAccount(mContext, userInfo.account);
        AccountDao.getInstance().setPassword(mContext, getPassword());
        AccountDao.getInstance().saveAccount(mContext, userInfo.account, getPassword());
        LoginFlowManager.getInstance().handleLoginResult(mContext, userInfo);
        dismiss();
    }

    @Override
    public void loginFail(String code, String msg) {
        showToast(code, msg);
        LogUtil.iT(TAG, "登录失败:" + msg);
        AccountEventManager.getInstance().submitEvent(214, code, msg);
        // A failed login after registering sends the user to the password login screen.
        backPasswordLogin();
    }

    @Override
    public void checkAccountResult(boolean exist) {
        if (exist) {
            showToast(ResUtil.getStringValue(mContext, "account_register_fail_account_exist"));
            // Only an existing account triggers anything; the username is cleared so another can
            // be entered.
            mEtRegisterUsername.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == getViewId("iv_register_back")) {
            backPasswordLogin();
        } else if (id == getViewId("ll_register_check")) {
            CheckBoxUtils.onChange(mContext, mIvRegisterCheck);
        } else if (id == getViewId("iv_register_refresh")) {
            refreshWebView();
        }
    }

    private void backPasswordLogin() {
        dismiss();
        new PasswordLoginDialog(mContext).show();
    }

    private void refreshWebView() {
        // Spins the refresh icon and reloads at once. The panel is chosen again from connectivity
        // when the spin ends, so the error panel stays if the network is still down.
        Animation animation = AnimationUtils.loadAnimation(mContext, ResUtil.getAnimId(mContext, "reload_web_anim"));
        animation.setInterpolator(new LinearInterpolator());
        mIvRegisterRefresh.startAnimation(animation);
        reload();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showWebView(DeviceUtil.isNetWorkAvailable(mContext));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private String getPassword() {
        // Trimmed, so leading and trailing spaces never reach the checks, the presenter or
        // storage.
        return mEtRegisterPassword.getText().toString().trim();
    }

    private String getAccount() {
        return mEtRegisterUsername.getText().toString().trim();
    }

    /**
     * Builds base?scene=..&appkey=..&t=now, or returns "" when init data is missing or the URL,
     * scene or app key is empty. For example base U, scene S and key K give
     * "U?scene=S&appkey=K&t=" followed by the current milliseconds, with scene and key
     * URL-encoded. The "?" is always appended, so the base URL is expected to have no query of its
     * own.
     */
    private String getRegisterSliderUrl() {
        String registerSliderUrl = "";
        AccountParameter init = AccountManager.getInstance().getInitData();
        if (init == null) {
            return registerSliderUrl;
        }
        registerSliderUrl = init.registerSliderUrl;
        String aliYunScene = init.aliYunScene;
        String aliYunAppKey = init.aliYunAppKey;

        if (TextUtils.isEmpty(registerSliderUrl) || TextUtils.isEmpty(aliYunScene) || TextUtils.isEmpty(aliYunAppKey)) {
            return "";
        }

        StringBuilder urlParamBuilder = new StringBuilder();

        urlParamBuilder.append(registerSliderUrl);
        urlParamBuilder.append("?");

        urlParamBuilder.append(SCENE);
        urlParamBuilder.append("=");
        String encodeSecne = CommonUtils.toUrlEncoded(aliYunScene);
        urlParamBuilder.append(encodeSecne);
        urlParamBuilder.append("&");

        urlParamBuilder.append(APP_KEY);
        urlParamBuilder.append("=");
        String encodeAppKey = CommonUtils.toUrlEncoded(aliYunAppKey);
        urlParamBuilder.append(encodeAppKey);
        urlParamBuilder.append("&");

        urlParamBuilder.append(TIMESTAMP);
        urlParamBuilder.append("=");
        // The current milliseconds, so each built URL is different.
        String nowTime = String.valueOf(System.currentTimeMillis());
        urlParamBuilder.append(nowTime);

        return urlParamBuilder.toString();
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_account_register";
    }

    class AndroidJsObject {

        /**
         * The page calls this on a WebView bridge thread, so the work is posted to the UI thread
         * before it touches views or the presenter. Missing keys become empty strings through
         * optString; malformed JSON only prints a stack trace, and no registration is attempted.
         */
        @JavascriptInterface
        public void getSlideData(final String callData) {
            LogUtil.iT(TAG, "callData:" + callData);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(callData);
                        String sessionId = jsonObject.optString(SESSION_ID);
                        String sign = jsonObject.optString(SIG);
                        String token = jsonObject.optString(TOKEN);
                        String scene = jsonObject.optString(SCENE);
                        registerAccount(token, sessionId, sign, scene);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
