/*
 * Connects the account login flow to the anti-addiction API. It builds request beans from a
 * UserInfo, passes them to AntiAddictionApi, and answers its callbacks in one of three ways:
 * reopen a login dialog, continue login through LoginFlowManager, or exit. The only state it keeps
 * is the last LoginType, which decides which login page to reopen. Both exit callbacks, the
 * heartbeat one and the tip dialog one, share onExit. onExit closes the user center, resets the
 * analytics ids, and then logs out either through AccountManager or through LoginFlowManager,
 * depending on the login flag.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;

import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.dialog.AlreadyVerifyDialog;
import com.wf.sdk.account.dialog.FastLoginDialog;
import com.wf.sdk.account.dialog.PasswordLoginDialog;
import com.wf.sdk.account.dialog.RegisterDialog;
import com.wf.sdk.base.antiaddiction.AntiAddictionApi;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiHeartBeatCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IVerifyCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.antiaddiction.model.AntiInitBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyResult;

/**
 * Singleton whose only instance state is the login type, which callers set through setLoginType.
 */
public class AccountAntiManager {
    private static final String TAG = AccountAntiManager.class.getSimpleName();

    private static AccountAntiManager sInstance;

    /**
     * Null until setLoginType is called; read by onBackPreviousPage to choose the page to reopen.
     */
    private LoginType mLoginType;

    private AccountAntiManager() {
    }

    /**
     * The instance is created on the first call and the same object is returned afterwards.
     */
    public static AccountAntiManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountAntiManager();
        }
        return sInstance;
    }

    /**
     * 初始防沉迷信息
     */
    public void initAntiAddiction(Activity context, UserInfo userInfo) {
        // With no user, anti-addiction is not started and no heartbeat callback is registered.
        if (userInfo == null) {
            return;
        }

        // The init bean carries the user id, token and identity status as they are on the
        // UserInfo.
        AntiInitBean initInfo = new AntiInitBean(userInfo.userId, userInfo.token, userInfo.identityStatus);
        AntiAddictionApi.getInstance().initAnti(context, initInfo, new IAntiHeartBeatCallback() {
            @Override
            public void onExitGame() {
                // A heartbeat exit request follows the same exit path as the tip dialog's exit
                // button.
                onExit(context);
            }
        });
    }

    /**
     * 显示实名认证弹窗
     *
     * @param context
     */
    public void showAntiVerifiedDialog(Activity context, UserInfo userInfo) {
        // userId and token are captured here so that onContinue can log in again with the same
        // credentials.
        String userId = userInfo.userId;
        String token = userInfo.token;
        String realNameMsg = userInfo.realNameMsg;

        AntiVerifyBean antiVerifyBean = new AntiVerifyBean(userId, token, realNameMsg);
        AntiAddictionApi.getInstance().showAntiVerifiedDialog(context, antiVerifyBean, new IVerifyCallback() {
            @Override
            public void onCancelVerify() {
                // Cancelling verification clears the channel open id and restores the device
                // android id, and only then shows the fast login dialog.
                AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(context);

                FastLoginDialog fastLoginDialog = new FastLoginDialog(context);
                fastLoginDialog.show();
            }

            @Override
            public void onExitGame() {
            }

            @Override
            public void onContinue(AntiVerifyResult result) {
                // The verify result is ignored; login simply restarts through autoLogin with the
                // captured userId and token.
                LoginFlowManager.getInstance().autoLogin(context, userId, token);
            }
        });
    }

    /**
     * 已认证
     */
    public void alreadyVerify(Activity activity, UserInfo userInfo) {
        AlreadyVerifyDialog alreadyVerifyDialog = new AlreadyVerifyDialog(activity, userInfo);
        alreadyVerifyDialog.show();
    }

    private void onBackPreviousPage(Activity context) {
        LoginType loginType = getLoginType();

        // Switching on a null LoginType throws NullPointerException, so setLoginType must have
        // been called before this runs.
        switch (loginType) {
            case ACCOUNT:
                PasswordLoginDialog passwordLoginDialog = new PasswordLoginDialog(context);
                passwordLoginDialog.show();
                break;
            case PHONE:
                LoginFlowManager.getInstance().openPhoneLoginDialog(context);
                break;
            case FAST_LOGIN:
                FastLoginDialog fastLoginDialog = new FastLoginDialog(context);
                fastLoginDialog.show();
                break;
            case REGISTER:
                RegisterDialog registerDialog = new RegisterDialog(context);
                registerDialog.show();
                break;
            default:
                // Any other login type opens one-key login; the flag passed is true when the
                // stored logout flag is false, e.g. false after loginSuc and true after logout.
                LoginFlowManager.getInstance().openOneKeyLogin(context, !LoginFlowManager.getInstance().getLogout(context));
                break;
        }
    }

    /**
     * 防沉迷提示
     */
    public void antiAddiction(Activity context, UserInfo userInfo) {
        // When the user has no antiAddiction data, nothing happens here: no tip is shown and
        // loginSuccess is not called from this method.
        if (userInfo.antiAddiction != null) {
            AntiAddiction antiAddiction = new AntiAddiction();
            antiAddiction.msg = userInfo.antiAddiction.getMsg();
            antiAddiction.scene = userInfo.antiAddiction.getScene();
            AntiAddictionApi.getInstance().showAntiTipDialog(context, antiAddiction, new IAntiTipCallback() {
                @Override
                public void onExitGame() {
                    onExit(context);
                }

                @Override
                public void onContinue() {
                    // Continuing past the tip completes login with the same userInfo.
                    LoginFlowManager.getInstance().loginSuccess(context, userInfo);
                }
            });
        }
    }

    /**
     * Order matters: the user center is closed and the ids are reset before either logout path
     * runs.
     */
    private void onExit(Activity context) {
        // 关闭用户中心
        closeAccountCenter();

        // 重新上报androidId置空channelOpenId
        AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(context);

        // If already logged in, the game is told through AccountManager.logout, which also clears
        // flags and cancels anti-addiction; otherwise only LoginFlowManager's own logout runs.
        if (LoginFlowManager.getInstance().getLogin()) {
            // 已经登录 通知游戏侧退出
            AccountManager.getInstance().logout();
        } else {
            // 未登录
            LoginFlowManager.getInstance().logout(context);
        }
    }

    /**
     * 关闭用户中心
     */
    private void closeAccountCenter() {
        AccountCenterDialog.dismissDialog();
    }

    /**
     * 是否需要认证
     *
     * @return
     */
    public boolean needVerify(UserInfo userInfo) {
        // True for any identityStatus other than the ADULT index, so only adult users skip
        // verification.
        return userInfo.identityStatus != IdentityStatus.ADULT.index;
    }

    public LoginType getLoginType() {
        return mLoginType;
    }

    public void setLoginType(LoginType loginType) {
        this.mLoginType = loginType;
    }
}
