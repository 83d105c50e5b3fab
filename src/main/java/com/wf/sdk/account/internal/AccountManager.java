/*
 * Acts as the entry point of the account system and keeps its state in one lazily created
 * singleton: init data, the current Activity, the game callbacks, the user and role, and the float
 * button controller. init must run first, because it stores the Activity that initFloatView,
 * onPause, taptapLogout and the role-selection anti-addiction setup later read. login stores the
 * game callback and hands the flow to LoginFlowManager. loginSuc sets the flags, saves the user,
 * notifies listeners, shows the float, and then calls the game back. logout resets the ids and
 * flags, cancels anti-addiction, signs out of TapTap, hides the float, and reports through
 * onLogout.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.BindPhoneCallback;
import com.wf.sdk.account.callback.CheckPaymentLimitCallback;
import com.wf.sdk.account.callback.InitCallback;
import com.wf.sdk.account.callback.LoginCallback;
import com.wf.sdk.account.callback.LogoutCallback;
import com.wf.sdk.account.callback.VerifiedCallback;
import com.wf.sdk.account.constants.AccountConstants;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.qiyu.QiYuSdk;
import com.wf.sdk.account.third.OneKeyLogin;
import com.wf.sdk.account.third.tap.TapTapLoginApi;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.FloatPresentImpl;
import com.wf.sdk.base.antiaddiction.AntiAddictionApi;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 账号系统入口管理器
 */
public class AccountManager {
    private static final String TAG = AccountManager.class.getSimpleName();

    /**
     * Created by getInstance on first use and reused afterwards.
     */
    private static AccountManager sInstance;
    /**
     * 用户信息回调
     */
    private LoginCallback mUserCallback;
    /**
     * 退出回调
     */
    private LogoutCallback mLogoutCallback;
    /**
     * 认证回调
     */
    private VerifiedCallback mVerifiedCallback;
    /**
     * 初始化回调
     */
    private InitCallback mInitCallback;
    /**
     * 上下文对象
     */
    private Activity mContext;
    /**
     * 初始化信息
     */
    private AccountParameter mInitData;
    /**
     * 是否可以修改密码
     */
    private boolean mChangePassword;
    /**
     * 绑定手机号回调
     */
    private BindPhoneCallback mBindPhoneCallback;
    /**
     * 用户信息
     */
    private UserInfo mUserInfo;
    /**
     * 角色信息
     */
    private RoleInfo mRoleInfo;
    /**
     * 浮标控制器
     */
    private FloatPresentImpl mFloatPresent;


    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }


    public void init(Activity context, AccountParameter accountParams, InitCallback callback) {
        LogUtil.iT(TAG, "初始化账号系统，并赋值mContext");
        // The fields are assigned before initFloatView because it reads mContext.
        mContext = context;
        mInitData = accountParams;
        mInitCallback = callback;

        // 初始化浮标
        initFloatView();

        // 初始化三方sdk
        initThirdLogin(context, accountParams);
    }

    /**
     * 初始化第三方登录
     *
     * @param activity
     * @param accountParams
     */
    private void initThirdLogin(Activity activity, AccountParameter accountParams) {
        OneKeyLogin.getInstance().init(activity, accountParams);
        TapTapLoginApi.getInstance().init(activity, accountParams);
    }

    /**
     * 初始化浮标
     */
    private void initFloatView() {
        // The float controller is only created when AccountUtil allows it; otherwise mFloatPresent
        // stays null and the lifecycle methods skip all float work.
        if (AccountUtil.showFloatView()) {
            LogUtil.iT(TAG, "initFloatView");
            mFloatPresent = FloatPresentImpl.getInstance();
            mFloatPresent.createFloat(mContext, false, false, AccountUtil.showUserCenter());
        }
    }

    /**
     * 登录
     *
     * @param activity
     * @param callback
     */
    public void login(Activity activity, LoginCallback callback) {
        // The callback is replaced on every login call so that loginSuc, loginFail and onRegister
        // report to the latest caller.
        mUserCallback = callback;
        LoginFlowManager.getInstance().login(activity);
    }

    /**
     * 登录成功
     *
     * @param activity
     * @param userInfo 用户信息
     */
    public void loginSuc(Activity activity, UserInfo userInfo) {
        // The login flag is set before onResume, because onResume only shows the float when
        // LoginFlowManager reports logged in.
        LoginFlowManager.getInstance().setLogin(true);
        LoginFlowManager.getInstance().setLogout(activity, false);
        AccountDao.getInstance().setFirstLogin(activity, false);

        // 保存用户信息  更新用户数据
        saveData(userInfo);

        // 上报数据
        submitEvent(userInfo);

        // The game callback runs last, after state is saved and listeners are notified.
        onResume();

        if (mUserCallback != null) {
            mUserCallback.onLoginSuccess(userInfo);
        }
    }

    private void saveData(UserInfo userInfo) {
        // 保存用户信息
        setUserInfo(userInfo);
    }

    private void submitEvent(UserInfo userInfo) {
        // 上报数据
        AccountEventManager.getInstance().onLoginSuccess(userInfo);
    }

    /**
     * 登录失败
     *
     * @param code
     * @param message
     */
    public void loginFail(String code, String message) {
        // Only the login flag is cleared; any previously saved user info is left as it was.
        LoginFlowManager.getInstance().setLogin(false);

        if (mUserCallback != null) {
            mUserCallback.onLoginFail(code, message);
        }
    }

    /**
     * 注册成功
     *
     * @param userId
     */
    public void onRegister(String userId) {
        if (mUserCallback != null) {
            mUserCallback.onRegister(userId);
        }
    }

    /**
     * 显示用户中心
     *
     * @param activity
     */
    public void showAccountCenter(Activity activity) {
        AccountCenterDialog.showDialog(activity);
    }

    /**
     * 显示绑定手机号页面
     *
     * @param activity
     */
    public void showBindPhone(Activity activity) {
        UserInfo userInfo = mUserInfo;
        // Does nothing when no user is saved or the user already has a phone number.
        if (userInfo != null && TextUtils.isEmpty(userInfo.phone)) {
            AccountCenterDialog.showDialog(activity).scrollToOtherPage(AccountConstants.PageType.BIND_PHONE);
        }
    }

    public void onResume() {
        LogUtil.iT(TAG, "onResume");

        // 显示浮标
        if (mFloatPresent != null && mFloatPresent.isCreateFloat() && LoginFlowManager.getInstance().getLogin()) {
            LogUtil.iT(TAG, "showFloat");
            mFloatPresent.showFloat();
        }
    }

    public void onPause() {
        LogUtil.iT(TAG, "onPause");

        // 隐藏浮标
        if (mFloatPresent != null && mFloatPresent.isCreateFloat()) {
            LogUtil.iT(TAG, "hideFloat");
            mFloatPresent.hideFloat(mContext);
        }
    }

    /**
     * Besides destroying the float, this clears every AccountEventManager listener, so listeners
     * must be registered again before the next login event.
     */
    public void onDestroy() {
        LogUtil.iT(TAG, "onDestroy");
        // 销毁浮标
        if (mFloatPresent != null) {
            LogUtil.iT(TAG, "destroyFloat");
            mFloatPresent.destroyFloat();
        }

        // 移除回调
        AccountEventManager.getInstance().removeCallbacks();
    }

    /**
     * 获取初始化信息
     *
     * @return
     */
    public AccountParameter getInitData() {
        // Never returns null; without init, each call returns a new empty AccountParameter, so
        // changes to it are not kept.
        return mInitData == null ? new AccountParameter() : mInitData;
    }

    /**
     * 上报角色信息
     *
     * @param gameEvent
     * @param roleInfo
     */
    public void submitRoleInfo(int gameEvent, RoleInfo roleInfo) {
        // The role is stored and forwarded for every game event, not only for role selection.
        mRoleInfo = roleInfo;

        AccountEventManager.getInstance().submitRoleInfo(roleInfo);

        // 315：选角事件
        if (gameEvent == 315) {
            LogUtil.iT(TAG, "submitRoleInfo:");

            // 选角时初始化防沉迷SDK
            AccountAntiManager.getInstance().initAntiAddiction(mContext, getUserInfo());
        }
    }

    /**
     * 退出
     */
    public void logout() {
        LogUtil.iT(TAG, "logout :");

        // 重新上报androidId置空channelOpenId
        AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(getContext());

        // 修改本地登陆记录
        LoginFlowManager.getInstance().setLogout(getContext(), true);
        LoginFlowManager.getInstance().setLogin(false);

        // 防沉迷退出
        AntiAddictionApi.getInstance().cancelAnti();

        // tap登出
        taptapLogout();

        // 隐藏浮标并通知游戏侧
        onPause();
        // onPause hides the float first; onLogout then notifies the game only if a logout callback
        // is set.
        onLogout();
    }

    /**
     * tap登出
     */
    private void taptapLogout() {
        // The stored login type name is compared with TAP_TAP; the TapTap logout is skipped when
        // it is null or another type.
        String loginType = AccountDao.getInstance().getLoginType(mContext);
        if (LoginType.TAP_TAP.name().equals(loginType)) {
            TapTapLoginApi.getInstance().logout();
        }
    }

    /**
     * 绑定手机号成功
     *
     * @param phone
     */
    public void onBindPhoneSuccess(String phone) {
        if (mBindPhoneCallback != null) {
            mBindPhoneCallback.onBindPhoneSuccess(phone);
        }
    }

    public void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
        mBindPhoneCallback = bindPhoneCallback;
    }

    public void setLogoutCallback(LogoutCallback callback) {
        mLogoutCallback = callback;
    }

    /**
     * 退出登陆
     */
    public void onLogout() {
        // User info is cleared and QiYu is logged out only when the game has set a logout
        // callback; without one the user info stays, but isLogin still reports false once the
        // login flag is cleared.
        if (mLogoutCallback != null) {
            LogUtil.iT(TAG, "切换账号成功:");
            setUserInfo(null);
            // 调用游戏传进的切换账号回调
            mLogoutCallback.onLogout();

            QiYuSdk.getInstance().logout();
        }
    }

    public void onVerified(String type, int errorCode) {
        if (mVerifiedCallback != null) {
            mVerifiedCallback.onVerified(type, errorCode);
        }
    }

    public void setVerifiedCallback(VerifiedCallback callback) {
        mVerifiedCallback = callback;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public boolean getChangePassword() {
        return mChangePassword;
    }

    public void setChangePassword(boolean changePassword) {
        mChangePassword = changePassword;
    }

    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    /**
     * 限制充值
     *
     * @param activity
     * @param tapAmount
     * @param callback
     */
    public void checkPaymentLimit(Activity activity, int tapAmount, CheckPaymentLimitCallback callback) {
        // The amount is passed unchanged to the TapTap API, which reports its result through the
        // callback.
        TapTapLoginApi.getInstance().checkPaymentLimit(activity, tapAmount, callback);
    }

    /**
     * 报告充值
     *
     * @param activity
     * @param tapAmount
     */
    public void submitPayment(Activity activity, int tapAmount) {
        TapTapLoginApi.getInstance().submitPayment(activity, tapAmount);
    }

    public boolean isLogin() {
        // Both the flow's login flag and a saved user are required, so after loginFail or logout
        // this is false even if user info remains.
        return LoginFlowManager.getInstance().getLogin() && getUserInfo() != null;
    }

    public Activity getContext() {
        return mContext;
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    public void initSuccess() {
        // A null init callback means the init result is dropped without error.
        if (mInitCallback != null) {
            mInitCallback.onSuccess();
        }
    }

    public void initFailed(String code, String message) {
        if (mInitCallback != null) {
            mInitCallback.onFailed(code, message);
        }
    }
}
