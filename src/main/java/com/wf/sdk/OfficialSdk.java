/*
 * Bridges the CnSdkImpl layer to the account SDK (AccountClientApi) and the payment SDK
 * (UniversalPayApi) through one shared instance. initSdk must run first: it stores the Activity
 * used by login, payment and account screens, builds account parameters from SdkConfig, and wires
 * logout, bind-phone, lifecycle and unread-count callbacks back to CnSdkImpl or AppUser. Login
 * caches the user in mUserInfo; channelPay reads its id and token, and logout clears it. Payment
 * runs as two asynchronous steps, a limit check and then the payment, and every outcome is
 * reported through onChannelPaySuccess or onChannelPayFail.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.BindPhoneCallback;
import com.wf.sdk.account.callback.CheckPaymentLimitCallback;
import com.wf.sdk.account.callback.InitCallback;
import com.wf.sdk.account.callback.LoginCallback;
import com.wf.sdk.account.callback.LogoutCallback;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.adapter.ChannelSdkAdapter;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.CnLoginResult;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.UserRoleInfo;
import com.wf.sdk.pay.UniversalPayApi;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.PayCallback;
import com.wf.sdk.plug.AppUser;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 渠道对接处
 */
public class OfficialSdk extends ChannelSdkAdapter {
    private static OfficialSdk sInstance;
    private static final String TAG = OfficialSdk.class.getSimpleName();

    /**
     * Set only by initSdk and passed to every later account or payment call, so it is null until
     * initSdk has run.
     */
    protected Activity context;
    private UserInfo mUserInfo;
    //是否已经调用了登录接口
    private AtomicBoolean loginIng = new AtomicBoolean(false);

    /**
     * Forwards each unread-message count from the customer-service component to AppUser; initSdk
     * registers it through addUnreadCountChangeListeners.
     */
    QiYuUnreadCountChangeListener qiYuListener = new QiYuUnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            LogUtil.iT(TAG, "onUnreadCountChange，count：" + count);
            AppUser.getInstance().callbackUnreadCount(count);
        }
    };

    private OfficialSdk() {
        super("");
    }

    /**
     * Created on the first call and reused afterwards; OfficialUser and OfficialPay reach this
     * class only through it.
     */
    public static OfficialSdk getInstance() {
        if (sInstance == null) {
            sInstance = new OfficialSdk();
        }
        return sInstance;
    }

    /**
     * Stores the Activity first so that the callbacks set up below and later calls such as login
     * can use it. The root tip check runs only when the openRootTips param is 1.
     */
    public void initSdk(Activity activity, SdkConfig sdkCfg) {
        context = activity;
        AccountClientApi.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
                // 切换账号成功：重新登录
                LogUtil.iT(TAG, "切换账号成功:");
                CnSdkImpl.getInstance().onLogout();
            }
        });
        initChannelSdk(activity, sdkCfg);
        if (needRootTips()) {
            CommonUtils.checkRootAndTips(activity);
        }
        setActivityCallBack();

        addUnreadCountChangeListeners();
    }

    /**
     * 初始化渠道sdk
     */
    private void initChannelSdk(Activity activity, SdkConfig cfg) {
        // Copies each value from SdkConfig by key, and some keys differ from the field names:
        // contact_phone fills customerPhone and wechat_official_account fills customerWechat.
        AccountParameter parameter = new AccountParameter();
        parameter.url = cfg.getHost(activity);
        parameter.gameId = cfg.getGameId();
        parameter.channelId = cfg.getChannelId();
        parameter.childGameId = cfg.getChildGameId();
        parameter.aliFastLoginKey = cfg.getString("aliFastLoginKey");
        parameter.registerSliderUrl = cfg.getString("registerSliderUrl");
        parameter.aliYunScene = cfg.getString("aliYunScene");
        parameter.aliYunAppKey = cfg.getString("aliYunAppKey");
        parameter.customerPhone = cfg.getString("contact_phone");
        parameter.customerQq = cfg.getString("contact_qq");
        parameter.customerWechat = cfg.getString("wechat_official_account");
        parameter.deleteAccountUrl = cfg.getString("deleteAccountUrl");
        parameter.floatViewLocation = cfg.getInt("floatViewLocation");
        parameter.secureKeyboard = cfg.getInt("secureKeyboard");
        parameter.openFloatView = cfg.getInt("openFloatView");
        parameter.closeRegisterAccount = cfg.getInt("closeRegisterAccount");
        parameter.qiYuAppKey = cfg.getString("qiYuAppKey");
        parameter.qyOnlineSubtitle = cfg.getString("qyOnlineSubtitle");
        parameter.qySubmitUrl = cfg.getString("qySubmitUrl");
        parameter.qyQueryUrl = cfg.getString("qyQueryUrl");
        parameter.onlineServiceUrl = cfg.getString("onlineServiceUrl");
        parameter.tiebaKey = cfg.getString("tiebaKey");
        parameter.tiebaUrl = cfg.getString("tiebaUrl");
        parameter.closeRobotFirst = cfg.getInt("closeRobotFirst");
        parameter.tapClientId = cfg.getString("tapClientId");
        parameter.tapClientToken = cfg.getString("tapClientToken");
        // openTrialPlay comes from the user-agreement register switch, not from SdkConfig.
        // openAccountRegister is true only when the config int is exactly 1.
        parameter.openTrialPlay = openTrialPlay();
        parameter.openAccountRegister = cfg.getInt("openAccountRegister") == 1;

        // Only success is forwarded, to CnSdkImpl.onInitSuccess; a failure is logged and reported
        // nowhere else.
        AccountClientApi.getInstance().init(activity, parameter, new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.iT(TAG, "初始化成功:");
                CnSdkImpl.getInstance().onInitSuccess();
            }

            @Override
            public void onFailed(String code, String message) {
                LogUtil.iT(TAG, "初始化失败 code:" + code + ",message:" + message);
            }
        });
        AccountClientApi.getInstance().setBindPhoneCallback(new BindPhoneCallback() {
            @Override
            public void onBindPhoneSuccess(String phone) {
                CnSdkImpl.getInstance().onBindPhoneSuccess();
            }
        });
    }

    private int openTrialPlay() {
        return UserAgreementManager.getInstance().getRegisterSwitch();
    }

    /**
     * 设置回调
     */
    private void setActivityCallBack() {
        // Each lifecycle hook calls the adapter's own method before the account SDK's. onStop
        // shows the background tip only when openBackgroundTips is 1, and onNewIntent hands the
        // intent straight to the account SDK.
        CnSdkImpl.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                AccountClientApi.getInstance().onPause();
            }

            @Override
            public void onStop() {
                super.onStop();
                LogUtil.iT(TAG, "onStop:");
                if (needBackgroundTips()) {
                    CommonUtils.activityStop(context);
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                AccountClientApi.getInstance().onResume();
            }

            @Override
            public void onNewIntent(Intent intent) {
                AccountClientApi.getInstance().onNewIntent(intent);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                AccountClientApi.getInstance().onDestroy();
            }
        });
    }

    @Override
    public void login() {
        // While an earlier login is still waiting for success or failure, a new call is logged and
        // dropped. onRegister leaves the flag set, so only those two callbacks allow login again.
        if (loginIng.get()) {
            LogUtil.iT(TAG, "已经调用了登录，还未回调，不可再次调用:");
            return;
        }
        loginIng.set(true);

        AccountClientApi.getInstance().login(context, new LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                loginIng.set(false);
                // Caches the user for channelPay, then builds CnLoginResult from the user id, the
                // token, and the current channel and SDK app id as strings. The bind-phone flag is
                // true when the phone is non-empty.
                mUserInfo = userInfo;
                LogUtil.iT(TAG, "登录成功 userInfo:" + userInfo);
                CnLoginResult loginResult = new CnLoginResult(userInfo.userId, String.valueOf(CnSdkImpl.getInstance().getCurrChannel()), userInfo.token, String.valueOf(CnSdkImpl.getInstance().getSdkAppId()));
                loginResult.setAccount(userInfo.account);
                loginResult.setBindPhone(!TextUtils.isEmpty(userInfo.phone));
                loginResult.setAge(userInfo.age);
                loginResult.setIdentityStatus(userInfo.identityStatus);
                CnSdkImpl.getInstance().onLoginSuccess(loginResult);

                // Once the game has been told of the login, the account SDK receives the SDK app
                // id and user id.
                AccountClientApi.getInstance().setUserInfo(context, CnSdkImpl.getInstance().getSdkAppId(), userInfo.userId);
            }

            @Override
            public void onLoginFail(String code, String msg) {
                LogUtil.iT(TAG, "登录失败 code:" + code + ",msg:" + msg);
                loginIng.set(false);
                CnSdkImpl.getInstance().onLoginFail(code, msg);
            }

            @Override
            public void onRegister(String userId) {
                LogUtil.iT(TAG, "是否包含注册:");
                CnSdkImpl.getInstance().onRegisterSuccess(userId);
            }
        });
    }

    public void showAccountCenter() {
        LogUtil.iT(TAG, "showAccountCenter:");
        AccountClientApi.getInstance().showAccountCenter(context);
    }

    /**
     * Clears the cached user, so later payments carry no user id or token, then logs out of the
     * account SDK.
     */
    public void logout() {
        mUserInfo = null;
        AccountClientApi.getInstance().logout();
    }

    @Override
    public void submitExtraData(int type, UserRoleInfo userRoleInfo) {
        // A null role is ignored. Otherwise the server id is converted with String.valueOf and the
        // role fields are copied before being sent with the same type.
        if (userRoleInfo != null) {
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.serverId = String.valueOf(userRoleInfo.getServerId());
            roleInfo.serverName = userRoleInfo.getServerName();
            roleInfo.roleName = userRoleInfo.getRoleName();
            roleInfo.roleId = userRoleInfo.getRoleId();
            roleInfo.roleLevel = userRoleInfo.getRoleLevel();
            roleInfo.roleCreateTime = userRoleInfo.getRoleCreateTime();
            AccountClientApi.getInstance().submitRoleInfo(type, roleInfo);
        }
    }

    @Override
    public void pay(PayInfo payInfo) {
        LogUtil.iT(TAG, "pay");
        // Only starts the chain; the payment itself runs in channelPay once checkPaymentLimit
        // allows it.
        checkPaymentLimit(payInfo);
    }

    private void checkPaymentLimit(final PayInfo data) {
        // Checks the order price against the account's payment limit. Continuing leads to
        // channelPay, while a limit or a failed check both report the same failure text.
        AccountClientApi.getInstance().checkPaymentLimit(context, data.getCpPrice(), new CheckPaymentLimitCallback() {
            @Override
            public void onContinuePay() {
                LogUtil.iT(TAG, "继续支付");
                channelPay(data);
            }

            @Override
            public void onLimit() {
                LogUtil.iT(TAG, "未成年支付被限制");
                onChannelPayFail("支付失败");
            }

            @Override
            public void onFail() {
                onChannelPayFail("支付失败");
            }
        });
    }

    /**
     * 支付
     */
    private void channelPay(final PayInfo data) {
        PayParam param = new PayParam();
        param.productId = data.getCpProductId();
        param.price = data.getCpPrice();
        param.productName = data.getCpProductName();
        param.serverId = data.getCpServerId();
        param.zoneId = data.getCpZoneId();
        param.roleId = data.getCpRoleId();
        param.cpParam = data.getCpExtension();
        param.cpOrderId = data.getCpOrderId();
        param.cpCallbackUrl = data.getCpCallbackUrl();
        // Without a logged-in user, userId and token stay unset and the request is still sent.
        if (mUserInfo != null) {
            param.userId = mUserInfo.userId;
            param.token = mUserInfo.token;
        }
        param.sdkOrderId = data.getSdkOrderId();

        UniversalPayApi.getInstance().pay(context, param, new PayCallback() {
            @Override
            public void onSuccess(PayParam payParam) {
                //复用data，此处使用传入的订单
                data.setSdkOrderId(payParam.sdkOrderId);

                // Success is reported with the caller's PayInfo, which now carries the SDK order
                // id from the payment result, and the price is then submitted to the account SDK.
                onChannelPaySuccess(data);
                LogUtil.iT(TAG, "pay onSuccess");
                AccountClientApi.getInstance().submitPayment(context, data.getCpPrice());
            }

            // Cancellation reports its own text, while any payment failure reports the generic
            // failure text whatever its code.
            @Override
            public void onCancel() {
                LogUtil.iT(TAG, "pay onCancel");
                onChannelPayFail("取消支付");
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtil.iT(TAG, "pay onFailed:");
                onChannelPayFail("支付失败");
            }
        });
    }

    /**
     * Left empty, so this channel does nothing with a third-party order response.
     */
    @Override
    protected void parseChannelPayInfo(ThirdOrderResponseData thirdOrderResponseData) {

    }

    public void bindPhone(Activity activity) {
        AccountClientApi.getInstance().showBindPhone(activity);
    }

    /**
     * Both tip switches read CnSdkImpl's SDK params and are on only when the value is exactly 1.
     */
    private boolean needRootTips() {
        return CnSdkImpl.getInstance().getSdkParams().getInt("openRootTips") == 1;
    }

    private boolean needBackgroundTips() {
        return CnSdkImpl.getInstance().getSdkParams().getInt("openBackgroundTips") == 1;
    }

    public void openService(String title) {
        AccountClientApi.getInstance().openService(title);
    }

    /**
     * 添加未读数量变化监听.
     */
    private void addUnreadCountChangeListeners() {
        // Registers qiYuListener, so unread counts reach AppUser from here on.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(qiYuListener, true);
    }

}
