/*
 * Runs the SDK login flow: login() reads a stored logout flag and either shows switch-account
 * screens or tries to restore the last session. Restoring goes through a silent TAP_TAP login,
 * token auto-login, one-key login or the fast, password and phone dialogs. Each failure falls back
 * to the next step: a failed TAP_TAP silent login falls to otherLogin, a failed token login to the
 * password dialog or one-key login, and a failed one-key login to the phone dialog or fast login.
 * Every success goes through handleLoginResult, which may pass control to AccountAntiManager and
 * otherwise ends in AccountManager.loginSuc. Persisted state (login type, user id, token, logout
 * flag, local account list) is read and written through AccountDao, while mLogin is the only
 * instance field.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.account.activity.CustomerServiceActivity;
import com.wf.sdk.account.activity.LogoffAccountActivity;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.LogoffCallback;
import com.wf.sdk.account.callback.OneKeyLoginCallback;
import com.wf.sdk.account.callback.TapTapLoginCallback;
import com.wf.sdk.account.constants.CallOneKeyLogin;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.dialog.FastLoginDialog;
import com.wf.sdk.account.dialog.PasswordLoginDialog;
import com.wf.sdk.account.dialog.PhoneLoginDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.TokenLoginRequestData;
import com.wf.sdk.account.third.OneKeyLogin;
import com.wf.sdk.account.third.tap.TapTapLoginApi;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;

public class LoginFlowManager {

    private static final String TAG = AccountAntiManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and shared by all later callers.
     */
    private static LoginFlowManager sInstance;

    /**
     * In-memory flag, unlike the logout flag that getLogout and setLogout keep in AccountDao;
     * logout() sets it back to false.
     */
    private boolean mLogin = false;

    private LoginFlowManager() {
    }

    public static LoginFlowManager getInstance() {
        if(sInstance == null) {
            sInstance = new LoginFlowManager();
        }

        return  sInstance;
    }

    public void login(final Activity activity) {
        LogUtil.iT(TAG, "login:");

        // A true stored logout flag means the user logged out before, so no auto-login is tried
        // and a switch-account screen is shown instead.
        if(getLogout(activity)) {
            LogUtil.iT(TAG, "切换账号:");
            whenLogout(activity);
        } else {
            LogUtil.iT(TAG, "登录:");
            whenLogin(activity);
        }
    }

    private void whenLogout(final Activity activity) {
        AccountEventManager.getInstance().submitEvent(206);

        // The change-password flag is checked first, and it is cleared before the password dialog
        // opens so that the next switch-account login does not come back here.
        if(AccountManager.getInstance().getChangePassword()) {
            //判断是否是修改密码后登录的
            LogUtil.iT(TAG, "修改密码后登录:");
            AccountManager.getInstance().setChangePassword(false);
            new PasswordLoginDialog(activity).show();
        } else {
            //本地账号为空，走一键登录
            if(localUserInfoIsEmpty(activity)) {
                LogUtil.iT(TAG, "本地列表为空，调起一键登录:");
                openOneKeyLogin(activity, true);
            } else {
                //打开快速登录
                LogUtil.iT(TAG, "本地列表不为空，调起快速登录界面:");
                openFastLogin(activity);
            }
        }
    }

    private void openFastLogin(final Activity activity) {
        LogUtil.iT(TAG, "openFastLogin:");
        new FastLoginDialog(activity).show();
    }

    private void whenLogin(final Activity activity) {
        // The stored type is written by earlier successes: TAP_TAP by the silent TAP_TAP callback,
        // ONE_KEY_LOGIN by the one-key callback.
        String loginType = AccountDao.getInstance().getLoginType(activity);

        if(LoginType.TAP_TAP.name().equals(loginType)) {
            tapSilentLogin(activity);
        } else {
            otherLogin(activity);
        }
    }

    /**
     * 其它登录（非第三方登录）
     */
    private void otherLogin(final Activity activity) {
        // Also reached when the TAP_TAP silent login fails, so the stored user id and token are
        // the second chance to restore a session.
        String userId = AccountDao.getInstance().getUserId(activity);
        String token = AccountDao.getInstance().getToken(activity);

        // Both values must be non-empty; if either is missing, event 206 is sent and one-key login
        // opens with the back button hidden.
        if(canAutoLogin(userId, token)) {
            autoLogin(activity, userId, token);
        } else {
            AccountEventManager.getInstance().submitEvent(206);
            openOneKeyLogin(activity,true);
        }
    }

    /**
     * TapTap静默登录
     */
    private void tapSilentLogin(final Activity context) {
        // The callback is registered before silentLogin is called, and both branches remove it
        // before moving on, so a later silent login starts with no stale callback.
        TapTapLoginApi.getInstance().addLoginCallback(new TapTapLoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                TapTapLoginApi.getInstance().removeLoginCallback();
                // The type is saved before handleLoginResult because that method reads the stored
                // type to decide whether to record the account locally.
                AccountDao.getInstance().setLoginType(context, LoginType.TAP_TAP.name());
                handleLoginResult(context, userInfo);
            }

            @Override
            public void onFail(String code, String tips) {
                AccountEventManager.getInstance().submitEvent(1162, code, tips);
                TapTapLoginApi.getInstance().removeLoginCallback();
                otherLogin(context);
            }
        });
        TapTapLoginApi.getInstance().silentLogin();
    }

    /**
     * A server success with NO_VERIFIED status opens fast login and never reaches
     * handleLoginResult; any other success marks the type as TOKEN and continues. A server error
     * or an exception sends event 1151 and goes to dealAutoLoginFail.
     */
    public void autoLogin(final Activity context, String userId, String token) {
        AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(context);

        AccountNetApi.tokenLogin(context, new TokenLoginRequestData(userId, token), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {
                if(result.success()) {
                    UserInfo data = result.data;

                    AccountEventManager.getInstance().submitEvent(1150, data);

                    if (data.identityStatus == IdentityStatus.NO_VERIFIED.index) {
                        openFastLogin(context);
                        return;
                    }

                    AccountAntiManager.getInstance().setLoginType(LoginType.TOKEN);

                    handleLoginResult(context, data);
                } else {
                    AccountEventManager.getInstance().submitEvent(1151, result.code, result.tips);

                    dealAutoLoginFail(context);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // No server code exists on an exception, so a fixed code and the exception message
                // are reported instead.
                AccountEventManager.getInstance().submitEvent(1151, "1A0001", e.getMessage());

                dealAutoLoginFail(context);
            }
        });
    }

    private void dealAutoLoginFail(final Activity activity) {
        String loginType = AccountDao.getInstance().getLoginType(activity);

        LogUtil.iT(TAG, "登录方式loginType:"+loginType);

        // The branches differ only in how an empty stored type is handled: with getFirstLogin
        // true, an empty type also opens the password dialog. Example: type "" with first-login
        // true gives PasswordLoginDialog; type "" with first-login false gives one-key login.
        if(AccountDao.getInstance().getFirstLogin(activity)) {
            if(LoginType.ACCOUNT.name().equals(loginType) || TextUtils.isEmpty(loginType)) {
                new PasswordLoginDialog(activity).show();
            } else {
                openOneKeyLogin(activity,true);
            }
        } else {
            if(LoginType.ACCOUNT.name().equals(loginType)) {
                new PasswordLoginDialog(activity).show();
            } else {
                openOneKeyLogin(activity, true);
            }
        }
    }

    public void openOneKeyLogin(final Activity context, final boolean hideBack) {
        // DEFAULT as the caller means openOtherPage sends any one-key failure straight to the
        // phone dialog.
        openOneKeyLogin(context, hideBack, CallOneKeyLogin.DEFAULT);
    }

    public void openOneKeyLogin(final Activity context, final boolean hideBack, final CallOneKeyLogin call) {
        // When OneKeyLogin reports no page to show, the phone dialog opens directly and no
        // callback is registered.
        if(!OneKeyLogin.getInstance().getShowPage()) {
            openPhoneLoginDialog(context);
            return;
        }

        OneKeyLogin.getInstance().login(hideBack, new OneKeyLoginCallback() {
            @Override
            public void onSuccess(UserInfo item) {
                // ONE_KEY_LOGIN is recorded both in AccountAntiManager and in storage before
                // handleLoginResult, which reads the stored value.
                AccountAntiManager.getInstance().setLoginType(LoginType.ONE_KEY_LOGIN);

                AccountDao.getInstance().setLoginType(context, LoginType.ONE_KEY_LOGIN.name());

                handleLoginResult(context, item);
            }

            @Override
            public void onFailedShow(String code, String msg) {
                LogUtil.iT(TAG, "onFailed code:"+ code+",msg:"+msg);

                openOtherPage(context, call, code, msg);
            }

            @Override
            public void clickOtherLogin() {
                openPhoneLoginDialog(context);
            }
        });
    }

    private void openOtherPage(final Activity context, final CallOneKeyLogin call, String code, String msg) {
        // Only the PHONE caller checks the local list. If it is empty, the formatted error is
        // shown as a toast and the phone dialog opens; if it has entries, fast login opens with no
        // toast. Any other caller goes to the phone dialog.
        if(call == CallOneKeyLogin.PHONE) {
            if(localUserInfoIsEmpty(context)) {
                CommonUtils.centerToast(context, AccountUtil.formatTips(code, msg));
                openPhoneLoginDialog(context);
            } else {
                LogUtil.iT(TAG, "openOtherPage:");
                openFastLogin(context);
            }
        } else {
            openPhoneLoginDialog(context);
        }
    }

    public void openPhoneLoginDialog(Activity context) {
        new PhoneLoginDialog(context).show();
    }

    public void handleLoginResult(final Activity context, final UserInfo userInfo) {

        // onRegister runs for a new registration or a first login, while phone binding is reported
        // only when the registration came with a non-empty phone.
        if(userInfo.includeRegister || userInfo.firstLogin) {
            AccountManager.getInstance().onRegister(userInfo.userId);
        }

        if(userInfo.includeRegister && !TextUtils.isEmpty(userInfo.phone)) {
            AccountManager.getInstance().onBindPhoneSuccess(userInfo.phone);
        }

        // Minors with anti-addiction data are handed to AccountAntiManager before the account is
        // stored locally and before loginSuc, and this method returns.
        if(userInfo.identityStatus == IdentityStatus.MINOR.index && userInfo.antiAddiction != null) {
            AccountAntiManager.getInstance().antiAddiction(context, userInfo);
            return;
        }

        String loginType = AccountDao.getInstance().getLoginType(context);
        // TAP_TAP logins are not added to the stored account list, so they do not make
        // localUserInfoIsEmpty false.
        if(!LoginType.TAP_TAP.name().equals(loginType)) {
            AccountDao.getInstance().setLoginInfoAndCount(context, userInfo);
        }

        // Unverified users are stored first and then sent to the verification dialog with event
        // 249, so loginSuccess is not called here.
        if(userInfo.identityStatus == IdentityStatus.NO_VERIFIED.index) {
            AccountEventManager.getInstance().submitEvent(249);
            AccountAntiManager.getInstance().showAntiVerifiedDialog(context, userInfo);
            return;
        }

        // A first login by an adult goes to alreadyVerify instead of loginSuccess; every other
        // case falls through to loginSuccess.
        if(userInfo.firstLogin && userInfo.identityStatus == IdentityStatus.ADULT.index) {
            AccountAntiManager.getInstance().alreadyVerify(context, userInfo);
            return;
        }

        loginSuccess(context, userInfo);
    }

    public void loginSuccess(final Activity context, UserInfo userInfo) {
        AccountManager.getInstance().loginSuc(context, userInfo);
    }

    public void logout(final Activity context) {
        LogUtil.iT(TAG, "logout :");

        // Resets the event identifiers, clears mLogin and the current user, then reopens one-key
        // login.
        AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(context);

        setLogin(false);

        AccountManager.getInstance().setUserInfo(null);

        // hideBack is false here, unlike the other one-key entry points.
        openOneKeyLogin(context, false);
    }

    public void goLogoffPage(final Activity context, String userId, String token, final boolean loggingOff) {
        // Closing the logoff page reopens login only when loggingOff is true: fast login if local
        // accounts remain, otherwise one-key login with the back button hidden. When it is false,
        // closing does nothing here.
        LogoffAccountActivity.open(context, userId, token, new LogoffCallback() {
            @Override
            public void logoffClose() {
                LogUtil.iT(TAG, "loggingOff:"+loggingOff);
                if(loggingOff) {
                    if(!localUserInfoIsEmpty(context)) {
                        LogUtil.iT(TAG, "goLogoffPage:");
                        openFastLogin(context);
                    } else {
                        LogUtil.iT(TAG, "打开一键登录:");
                        openOneKeyLogin(context, true);
                    }
                }
            }
        });
    }

    public boolean localUserInfoIsEmpty(Activity context) {
        // True when the account list stored by AccountDao has no entries; it decides between fast
        // login and one-key login.
        return AccountDao.getInstance().getLoginInfo(context).isEmpty();
    }

    public void showService(final Activity context) {
        CustomerServiceActivity.show(context);
    }

    private boolean canAutoLogin(String userId, String token) {
        // TextUtils.isEmpty treats null and "" alike, so a missing stored value also blocks
        // auto-login.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    public boolean getLogout(final Context context) {
        return AccountDao.getInstance().getLogout(context);
    }

    public void setLogout(final Context context, boolean logout) {
        AccountDao.getInstance().setLogout(context, logout);
    }

    public boolean getLogin() {
        return mLogin;
    }

    public void setLogin(boolean login) {
        mLogin = login;
    }

}
