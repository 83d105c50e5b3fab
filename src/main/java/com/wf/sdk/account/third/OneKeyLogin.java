/*
 * Drives one-key phone-number login through PhoneNumberAuthHelper. init registers the key and
 * starts an environment check, and the token listener later reports whether the page can be shown.
 * login configures the auth page and requests a token. A token is sent to the server through
 * AccountNetApi, whose reply comes back to onSuccess or onFailed because the class is its own
 * ITaskListener. callbackFromArea records the stage a helper failure belongs to, and
 * getTokenFailed uses it to choose the toast, callback and event. Every fallback goes through
 * otherLogin, which closes the page and notifies the callback.
 */
package com.wf.sdk.account.third;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.OneKeyLoginCallback;
import com.wf.sdk.account.constants.AccountConstants;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.OneKeyLoginRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录入口
 */

public class OneKeyLogin implements ITaskListener<UserInfo> {
    private final static String TAG = OneKeyLogin.class.getSimpleName();
    /**
     * Stage values stored in callbackFromArea.
     */
    private final int INIT = 0;  //初始化
    private final int LOGIN = 1;  //登录
    private final int CLICK_LOGIN_BTN = 2;  //点击了登录按钮
    private static OneKeyLogin sInstance;
    private Activity mContext;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private OneKeyLoginCallback mCallback;
    private Boolean showPage = false; //是否显示一键登录页面  true显示  false不显示
    private OneKeyLoginDialogConfig mUiConfig;

    private int callbackFromArea;

    private OneKeyLogin() {

    }

    /**
     * Created on the first call and never replaced, so every caller shares the same context,
     * helper and callback.
     */
    public static OneKeyLogin getInstance() {
        if (sInstance == null) {
            sInstance = new OneKeyLogin();
        }
        return sInstance;
    }

    public void init(Activity context, AccountParameter parameter) {
        mContext = context;
        // With an empty key the helper stays null and init reports done at once, so later login
        // calls go straight to otherLogin.
        if (!TextUtils.isEmpty(parameter.aliFastLoginKey)) {
            sdkInit(parameter.aliFastLoginKey);
        } else {
            AccountManager.getInstance().initSuccess();
        }
    }

    public void sdkInit(String aliFastLoginKey) {
        LogUtil.iT(TAG, "初始化SDK");
        // Set before the environment check, so a failure from that check is handled as an init
        // failure and still finishes init.
        setCallbackFromArea(INIT);
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, mTokenResultListener);
        if (mPhoneNumberAuthHelper == null) {
            setShowPage(false);
            AccountManager.getInstance().initSuccess();
            return;
        }
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(aliFastLoginKey);
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(final String code, Context context, String jsonString) {
                LogUtil.iT(TAG, "OnUIControlClick:code=" + code + ", s1=" + jsonString);
                // UI clicks are ignored until login has built mUiConfig.
                if (mUiConfig != null) {
                    // Code 700002 carries a JSON string with an isChecked flag for checkToast, and
                    // 700001 switches to the other login path.
                    if ("700002".equals(code)) {
                        checkToast(jsonString);
                    } else if ("700001".equals(code)) {
                        AccountEventManager.getInstance().submitEvent(1131);
                        hideLoadingDialog();
                        otherLogin();
                    }
                }
            }
        });
        AccountEventManager.getInstance().submitEvent(550);
        // The result arrives asynchronously through mTokenResultListener, where code 600024 marks
        // the page as showable.
        mPhoneNumberAuthHelper.checkEnvAvailable(2);

    }

    //获取token失败
    private void getTokenFailed(TokenRet tokenRet) {
        // An init-stage failure still reports initSuccess, so account init completes without
        // one-key login.
        if (getCallbackFromArea() == INIT) {
            AccountManager.getInstance().initSuccess();
        }

        String code = tokenRet.getCode();

        LogUtil.iT(TAG, "code:" + code + ",msg:" + tokenRet.getMsg() + ",carrierFailedResult:" + tokenRet.getCarrierFailedResultData());
        // Example: a non-UI failure during CLICK_LOGIN_BTN shows a formatted toast and submits
        // 554. During LOGIN it calls onFailedShow and submits 555. During INIT it only submits
        // 552.
        if (unClickEventCode(code) && getCallbackFromArea() == CLICK_LOGIN_BTN) {
            CommonUtils.centerToast(mContext, AccountUtil.formatTips(code, tokenRet.getMsg()));
        }
        if (unClickEventCode(code) && getCallbackFromArea() == LOGIN) {
            onFailedShow(code, tokenRet.getMsg());
        }
        if (unClickEventCode(code)) {
            if (getCallbackFromArea() == INIT) {
                AccountEventManager.getInstance().submitEvent(552, code, tokenRet.getMsg());
            }
            if (getCallbackFromArea() == CLICK_LOGIN_BTN) {
                AccountEventManager.getInstance().submitEvent(554, code, tokenRet.getMsg());
            }
            if (getCallbackFromArea() == LOGIN) {
                AccountEventManager.getInstance().submitEvent(555, code, tokenRet.getMsg());
            }
        }

        // Checked separately from the stage, so this code reports loginFail whether the page was
        // opened from init, login or a click.
        if ("700000".equals(code)) {//点击返回键
            AccountManager.getInstance().loginFail(code, tokenRet.getMsg());
        }

    }

    /**
     * Returns false for the five UI codes 700000 to 700004, so these are not counted as token
     * errors.
     */
    private boolean unClickEventCode(String code) {
        return !"700001".equals(code) && !"700002".equals(code) && !"700003".equals(code) && !"700004".equals(code) && !"700000".equals(code);
    }

    //token成功回调
    private void getTokenSuccess(TokenRet tokenRet) {
        String accessToken = tokenRet.getToken();
        String requestId = tokenRet.getRequestId();
        LogUtil.iT(TAG, "获取token成功");
        AccountEventManager.getInstance().submitEvent(620);
        oneKeyLogin(accessToken, requestId);
    }

    private void quitPage() {
        if (mPhoneNumberAuthHelper != null) {
            // Detaches the listener before closing, so closing the page triggers no further token
            // callbacks.
            mPhoneNumberAuthHelper.setAuthListener(null);
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }

    private void checkToast(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // A malformed jsonString throws before this check and is only printed, so no toast is
            // shown.
            if (mPhoneNumberAuthHelper == null) {
                return;
            }
            String currentCarrierName = mPhoneNumberAuthHelper.getCurrentCarrierName();
            LogUtil.iT(TAG, "currentCarrierName:" + currentCarrierName);

            // optBoolean returns false when isChecked is missing, which shows the terms toast.
            if (!json.optBoolean("isChecked")) {
                CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "account_check_terms"));
            } else {
                // Any later token failure is now reported as a button-click failure.
                setCallbackFromArea(CLICK_LOGIN_BTN);
                AccountEventManager.getInstance().submitEvent(601);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private TokenResultListener mTokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String json) {
            hideLoadingDialog();
            try {
                TokenRet tokenRet = TokenRet.fromJson(json);
                String code = tokenRet.getCode();
                LogUtil.iT(TAG, "onTokenSuccess code：" + code);
                // The three codes are checked independently. 600024 completes init and allows the
                // page, 600001 only logs the page launch, and 600000 continues to the server
                // login. Any other code is ignored.
                if ("600024".equals(code)) {
                    AccountManager.getInstance().initSuccess();
                    setShowPage(true);
                    AccountEventManager.getInstance().submitEvent(551);
                }
                if ("600001".equals(code)) {//调起授权页成功
                    LogUtil.iT(TAG, "唤起授权页成功：" + json);
                    AccountEventManager.getInstance().submitEvent(600);
                }
                if ("600000".equals(code)) {//获取token成功
                    getTokenSuccess(tokenRet);
                }
            } catch (Exception e) {
                // An unreadable result falls back to the other login path.
                otherLogin();
                e.printStackTrace();
            }
        }

        @Override
        public void onTokenFailed(String json) {
            LogUtil.iT(TAG, "onTokenFailed s：" + json);
            hideLoadingDialog();
            try {
                TokenRet tokenRet = TokenRet.fromJson(json);
                getTokenFailed(tokenRet);
            } catch (Exception e) {
                otherLogin();
                e.printStackTrace();
            }
            // The listener is detached after every failure, and login attaches it again before the
            // next token request.
            if (mPhoneNumberAuthHelper != null) {
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        }
    };

    /**
     * Requires init to have run first, because mContext and the helper come from there. The
     * listener must be set before the page is configured and the token requested.
     */
    public void login(boolean hideBack, OneKeyLoginCallback callback) {
        mCallback = callback;
        if (mPhoneNumberAuthHelper == null) {
            otherLogin();
            return;
        }

        mUiConfig = OneKeyLoginDialogConfig.init(mContext, mPhoneNumberAuthHelper, hideBack);
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);
        mUiConfig.configAuthPage(mContext);
        setCallbackFromArea(LOGIN);
        getLoginToken();
    }

    public void getLoginToken() {
        if (mPhoneNumberAuthHelper == null) {
            return;
        }

        // Returns silently without a helper, unlike login, which falls back to otherLogin.
        AccountEventManager.getInstance().submitEvent(553);
        mPhoneNumberAuthHelper.getLoginToken(mContext, AccountConstants.ONE_KEY_LOGIN_TIME_OUT);
    }

    public void hideLoadingDialog() {
        LogUtil.iT(TAG, "hideLoadingDialog:" + mPhoneNumberAuthHelper);
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.hideLoginLoading();
        }
    }

    private void oneKeyLogin(String accessToken, String requestId) {
        LogUtil.iT(TAG, "oneKeyLogin requestId:" + requestId);
        AccountEventManager.getInstance().submitEvent(556);
        AccountNetApi.oneKeyLogin(mContext, new OneKeyLoginRequestData(accessToken, requestId), this);
    }

    @Override
    public void onSuccess(ResponseResult<UserInfo> result) {
        hideLoadingDialog();
        // On success the page is closed, a register event is added when includeRegister is set,
        // and the callback gets the user. A logoff code closes the page and opens the logoff page
        // with the returned userId and token. Any other code shows a toast and leaves the page
        // open.
        if (result.success()) {
            quitPage();
            if (result.data.includeRegister) {
                AccountEventManager.getInstance().submitEvent(602, result.data);
            }
            AccountEventManager.getInstance().submitEvent(1140, result.data);
            success(result.data);
        } else if (AccountUtil.isLogoff(result.code)) {//注销中
            quitPage();
            LoginFlowManager.getInstance().goLogoffPage(mContext, result.data.userId, result.data.token, true);
        } else {
            CommonUtils.centerToast(mContext, AccountUtil.formatTips(result.code, result.tips));
            AccountEventManager.getInstance().submitEvent(1141, result.code, result.tips);
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        throwable.printStackTrace();
        // As for a server error: the loading ends, the toast tells why, and the page stays open.
        hideLoadingDialog();
        // A transport failure has no server code, so the fixed code 1A0001 is used for both the
        // toast and the event.
        CommonUtils.centerToast(mContext, AccountUtil.formatTips("1A0001", throwable.getMessage()));
        AccountEventManager.getInstance().submitEvent(1141, "1A0001", throwable.getMessage());
    }

    private void onFailedShow(String code, String message) {
        if (mCallback != null) {
            mCallback.onFailedShow(code, message);
        }
    }

    private void success(UserInfo info) {
        if (mCallback != null) {
            mCallback.onSuccess(info);
        }
    }

    private void otherLogin() {
        // Closes the auth page before handing control to the callback, so the two login screens
        // never stay open together.
        quitPage();
        if (mCallback != null) {
            mCallback.clickOtherLogin();
        }
    }

    /**
     * Stays false until the environment check returns 600024.
     */
    public Boolean getShowPage() {
        return showPage;
    }

    private void setShowPage(Boolean showPage) {
        this.showPage = showPage;
    }

    public int getCallbackFromArea() {
        return callbackFromArea;
    }

    public void setCallbackFromArea(int callbackFromArea) {
        this.callbackFromArea = callbackFromArea;
    }

}
