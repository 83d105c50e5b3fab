/*
 * Wraps the TapTap SDK for login, anti-addiction compliance and payment limits in one process-wide
 * instance. init starts the SDK and registers the compliance callback that finishes every login.
 * login or silentLogin gets a TapTap account, and startCheck stores it and starts compliance. The
 * callback then sends the account's token to the server through verifyToServer, or reports failure
 * or logs out. Outcomes go to the one TapTapLoginCallback set by addLoginCallback. Payment checks
 * and reports reach TapTap only when the stored login type is TAP_TAP.
 */
package com.wf.sdk.account.third.tap;

import android.app.Activity;

import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.CheckPaymentLimitCallback;
import com.wf.sdk.account.callback.TapTapLoginCallback;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.TapTapLoginRequestData;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.LogUtil;

import java.util.Map;

import kotlinx.serialization.json.JsonElement;

public class TapTapLoginApi {

    private static final String TAG = TapTapLoginApi.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and kept in a static field.
     */
    private static TapTapLoginApi instance;
    /**
     * Activity from init, used for login UI, compliance startup, server requests and payment
     * checks.
     */
    private Activity mContext;
    /**
     * Account waiting for compliance. startCheck sets it and verifyToServer reads it when
     * compliance returns 500; it stays null until an account is found.
     */
    private TapTapAccount mTapTapAccount;
    private String mClientId;

    private TapTapLoginApi() {
    }

    public static TapTapLoginApi getInstance() {
        if (instance == null) {
            instance = new TapTapLoginApi();
        }
        return instance;
    }

    public void init(Activity activity, AccountParameter initData) {
        mContext = activity;
        // Without TapTap support the SDK stays uninitialized and no compliance callback is
        // registered; only mContext is set.
        if (initData.supportTapTap()) {
            mClientId = initData.tapClientId;
            String tapClientToken = initData.tapClientToken;
            TapTapSdkOptions tapOpt = new TapTapSdkOptions(mClientId, tapClientToken, 0);
            TapTapComplianceOptions complianceOpt = new TapTapComplianceOptions(true, false);
            TapTapSdk.init(activity, tapOpt, complianceOpt);
            // Registered only here; every compliance result, including the one that completes
            // login, arrives through it.
            registerComplianceCallback();
        }
    }

    /**
     * Reads AccountManager's init data, not state set by init here.
     */
    public boolean supportTap() {
        return AccountManager.getInstance().getInitData().supportTapTap();
    }

    private void registerComplianceCallback() {
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> extra) {
                LogUtil.iT(TAG, "onComplianceResult code:" + code + ",extra:" + extra);
                // Only 500 goes on to server verification. 1000, 1100 and 9002 call loginFail with
                // the code as text and empty tips. 1001, 1030 and 1050 call AccountManager logout
                // rather than the login callback. 1200 and unlisted codes are only logged, so the
                // login callback gets no answer.
                switch (code) {
                    case 500:
                        LogUtil.iT(TAG, "玩家未受到限制，正常进入游戏code:" + code);
                        verifyToServer();
                        break;
                    case 1000:
                        LogUtil.iT(TAG, "退出防沉迷认证及检查，当开发者调用 Exit 接口时或用户认证信息无效时触发，游戏应返回到登录页 code:" + code);
                        loginFail(code + "", "");
                        break;
                    case 1001:
                        LogUtil.iT(TAG, "用户点击切换账号，游戏应返回到登录页 code:" + code);
                        AccountManager.getInstance().logout();
                        break;
                    case 1030:
                        LogUtil.iT(TAG, "用户当前时间无法进行游戏，此时用户只能退出游戏或切换账号 code:" + code);
                        AccountManager.getInstance().logout();
                        break;
                    case 1050:
                        LogUtil.iT(TAG, "用户无可玩时长，此时用户只能退出游戏或切换账号 code:" + code);
                        AccountManager.getInstance().logout();
                        break;
                    case 1100:
                        LogUtil.iT(TAG, "当前用户因触发应用设置的年龄限制无法进入游戏，该回调的优先级高于 1030，触发该回调无弹窗提示 code:" + code);
                        loginFail(code + "", "");
                        break;
                    case 1200:
                        LogUtil.iT(TAG, "数据请求失败，游戏需检查当前设置的应用信息是否正确及判断当前网络连接是否正常 code:" + code);
                        break;
                    case 9002:
                        LogUtil.iT(TAG, "实名过程中点击了关闭实名窗，游戏可重新开始防沉迷认证 code:" + code);
                        loginFail(code + "", "");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends kid, mac key and client id to the server. On success it submits event 1161 with the
     * user info and reports it; a rejected response forwards the server's code and tips; a
     * transport error reports code 1A0001 with the exception message.
     */
    private void verifyToServer() {
        // Without a stored account there is no token to send, and the login callback is not
        // called.
        if (mTapTapAccount == null) {
            return;
        }
        AccessToken accessToken = mTapTapAccount.getAccessToken();
        String kid = accessToken.getKid();
        String macKey = accessToken.getMacKey();
        TapTapLoginRequestData requestData = new TapTapLoginRequestData(kid, macKey, mClientId);
        AccountNetApi.tapTapLogin(mContext, requestData, new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {
                LogUtil.iT(TAG, "tapTapLogin result：" + result);
                if (result.success()) {
                    UserInfo data = result.data;
                    AccountEventManager.getInstance().submitEvent(1161, data);
                    loginSuccess(data);
                } else {
                    loginFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                LogUtil.iT(TAG, "tapTapLogin onFailed：" + e);
                loginFail("1A0001", e.getMessage());
            }
        });
    }

    /**
     * 调用 SDK 实现退出
     */
    public void logout() {
        // Does nothing when TapTap is not supported, so it can be called for any login type.
        if (supportTap()) {
            TapTapLogin.logout();
            TapTapCompliance.exit();
        }
    }

    /**
     * TapTap 静默登录
     */
    public void silentLogin() {
        // Never shows TapTap's authorization UI; with no cached account it fails with empty code
        // and tips.
        if (!supportTap()) {
            loginFail("", "");
            return;
        }
        TapTapAccount currentTapAccount = TapTapLogin.getCurrentTapAccount();
        if (currentTapAccount != null) {
            startCheck(currentTapAccount);
        } else {
            loginFail("", "");
        }
    }

    /**
     * TapTap 登录
     */
    public void login() {
        if (!supportTap()) {
            loginFail("", "");
            return;
        }
        // A cached account skips authorization and goes straight to the compliance check.
        TapTapAccount currentTapAccount = TapTapLogin.getCurrentTapAccount();
        if (currentTapAccount != null) {
            startCheck(currentTapAccount);
        } else {
            tapLogin();
        }
    }

    /**
     * Stores the account for verifyToServer and starts compliance with its union id; the result
     * arrives later in the compliance callback. A null account is ignored, and no callback fires.
     */
    private void startCheck(TapTapAccount tapAccount) {
        LogUtil.iT(TAG, "startCheck:" + tapAccount);
        if (tapAccount != null) {
            mTapTapAccount = tapAccount;
            String userIdentifier = tapAccount.getUnionId();
            TapTapCompliance.startup(mContext, userIdentifier);
        }
    }

    private void tapLogin() {
        String[] scopes = new String[]{"public_profile"};
        TapTapLogin.loginWithScopes(mContext, scopes, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount tapAccount) {
                LogUtil.iT(TAG, "onSuccess:" + tapAccount);
                startCheck(tapAccount);
            }

            @Override
            public void onFail(TapTapException e) {
                LogUtil.iT(TAG, "onFail:" + e);
                // Failure and cancel both send an empty code; cancel differs only by the literal
                // tips text onCancel.
                loginFail("", e.getMessage());
            }

            @Override
            public void onCancel() {
                LogUtil.iT(TAG, "onCancel:");
                loginFail("", "onCancel");
            }
        });
    }

    /**
     * 检查支付是否受限
     *
     * @param payAmount 充值金额
     */
    public void checkPaymentLimit(Activity activity, int payAmount, CheckPaymentLimitCallback callback) {
        // Limits apply only when the saved login type equals the TAP_TAP enum name; any other
        // login continues payment at once.
        String loginType = AccountDao.getInstance().getLoginType(activity);
        if (supportTap() && LoginType.TAP_TAP.name().equals(loginType)) {
            LogUtil.iT(TAG, "tap登录，检查支付是否受限");
            checkPayment(payAmount, callback);
        } else {
            if (callback != null) {
                LogUtil.iT(TAG, "非tap登录，继续支付");
                callback.onContinuePay();
            }
        }
    }

    /**
     * Status true continues payment and false reports a limit; SDK failure and cancel both become
     * onFail. With a null callback the check still runs but its result is dropped.
     */
    private void checkPayment(int payAmount, CheckPaymentLimitCallback callback) {
        TapTapCompliance.checkPaymentLimit(mContext, payAmount, new TapTapCallback<CheckPaymentResult>() {
            @Override
            public void onSuccess(CheckPaymentResult checkPaymentResult) {
                LogUtil.iT(TAG, "checkPaymentLimit onSuccess：" + checkPaymentResult);
                if (checkPaymentResult.getStatus()) {
                    LogUtil.iT(TAG, "充值没有限制，继续支付");
                    if (callback != null) {
                        callback.onContinuePay();
                    }
                } else {
                    LogUtil.iT(TAG, "在充值被限制时");
                    if (callback != null) {
                        callback.onLimit();
                    }
                }
            }

            @Override
            public void onFail(TapTapException e) {
                LogUtil.iT(TAG, "checkPaymentLimit onFail：" + e);
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onCancel() {
                LogUtil.iT(TAG, "checkPaymentLimit onCancel：");
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 上报充值
     *
     * @param payAmount 充值金额
     */
    public void submitPayment(Activity activity, int payAmount) {
        String loginType = AccountDao.getInstance().getLoginType(activity);
        // Same gate as checkPaymentLimit, so only TapTap logins are reported.
        if (supportTap() && LoginType.TAP_TAP.name().equals(loginType)) {
            submitPayment(payAmount);
        }
    }

    /**
     * Uses no instance state; outcomes are only logged and nothing reaches the caller.
     */
    private static void submitPayment(int payAmount) {
        TapTapCompliance.submitPayment(payAmount, new TapTapCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                LogUtil.iT(TAG, "上报充值成功：" + jsonElement);
            }

            @Override
            public void onFail(TapTapException e) {
                LogUtil.iT(TAG, "上报充值失败：" + e);
            }

            @Override
            public void onCancel() {
                LogUtil.iT(TAG, "取消上报充值：");
            }
        });
    }


    private void loginSuccess(UserInfo userInfo) {
        // The field is read once, so the null check and the call use the same callback even if it
        // is replaced in between.
        TapTapLoginCallback callback = loginCallback;
        if (callback != null) {
            callback.onSuccess(userInfo);
        }
    }

    private void loginFail(String code, String tips) {
        TapTapLoginCallback callback = loginCallback;
        if (callback != null) {
            callback.onFail(code, tips);
        }
    }

    /**
     * Single slot: addLoginCallback replaces any earlier callback, and results that arrive after
     * removeLoginCallback are dropped.
     */
    private TapTapLoginCallback loginCallback;

    public void removeLoginCallback() {
        loginCallback = null;
    }

    public void addLoginCallback(TapTapLoginCallback callback) {
        loginCallback = callback;
    }
}
