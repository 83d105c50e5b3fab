/*
 * Gives the game one entry point. Account calls go to the AccountManager singleton and
 * customer-service calls go to the QiYuSdk singleton; init and submitRoleInfo feed both. The class
 * keeps no state of its own apart from its lazily created instance, so the two delegates decide
 * all behaviour, including which call orders they accept. The lifecycle hooks onResume, onPause
 * and onDestroy reach only AccountManager, while applicionOnCreate and onNewIntent reach only
 * QiYuSdk.
 */
package com.wf.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.callback.BindPhoneCallback;
import com.wf.sdk.account.callback.CheckPaymentLimitCallback;
import com.wf.sdk.account.callback.InitCallback;
import com.wf.sdk.account.callback.LoginCallback;
import com.wf.sdk.account.callback.LogoutCallback;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.qiyu.QiYuSdk;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.account.qiyu.QiYuUserInfo;
import com.wf.sdk.account.qiyu.QiYuUtils;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 帐号系统入口类
 *
 */
public class AccountClientApi {

    protected static final String TAG = AccountClientApi.class.getSimpleName();

    /**
     * Created on the first getInstance call and never reset, so every caller shares one facade
     * object.
     */
    private static AccountClientApi sInstance;

    private AccountClientApi() {
    }

    public static AccountClientApi getInstance() {
        if(sInstance == null){
            sInstance = new AccountClientApi();
        }
        return sInstance;
    }

    /**
     * 帐号系统初始化
     *
     * @param activity
     *            游戏主Activity，需要游戏传入
     * @param data
     *            初始化数据
     * @param callback
     */
    public void init(Activity activity, AccountParameter data, InitCallback callback){
        LogUtil.iT(TAG, "初始化账号系统");
        // AccountManager is initialised before QiYuSdk. The account data and callback go only to
        // AccountManager, while QiYuSdk receives just the activity.
        AccountManager.getInstance().init(activity, data, callback);
        // 初始化七鱼sdk
        QiYuSdk.getInstance().init(activity);
    }

    /**
     * 用户登录
     *
     * @param activity
     *            游戏主Activity，需要游戏传入
     * @param callback
     *            登录回调
     */
    public void login(Activity activity, LoginCallback callback) {
        AccountManager.getInstance().login(activity, callback);
    }

    /**
     * 用户登出
     *
     */
    public void logout(){
       // Logs out through AccountManager only; nothing is sent to QiYuSdk here.
       AccountManager.getInstance().logout();
    }

    /**
     * 显示帐号中心
     *
     * @param activity
     * 		游戏主Activity，需要游戏传入
     */
    public void showAccountCenter(Activity activity) {
        // Only the activity is passed on; whatever the account center shows is decided by
        // AccountManager.
        AccountManager.getInstance().showAccountCenter(activity);
    }

    /**
     * 生命周期onResume接口
     */
    public void onResume(){
        AccountManager.getInstance().onResume();
    }

    /**
     * 生命周期onPause接口
     */
    public void onPause(){
        AccountManager.getInstance().onPause();
    }

    /**
     * 生命周期onDestroy接口
     */
    public void onDestroy(){
        AccountManager.getInstance().onDestroy();
    }

    /**
     * 设置登出回调
     *
     * @param callback
     * 		登出回调
     */
    public void setLogoutCallback(LogoutCallback callback){
        AccountManager.getInstance().setLogoutCallback(callback);
    }

    /**
     * 提交游戏扩展信息
     * @param type				业务类型
     * @param roleInfo			游戏扩展字段
     */
    public void submitRoleInfo(int type, RoleInfo roleInfo){
        AccountManager.getInstance().submitRoleInfo(type, roleInfo);
        // The same type code and role object are handed to both delegates, the account side first.
        QiYuSdk.getInstance().updateRoleInfo(type, roleInfo);
    }

    /**
     * 显示绑定手机号界面，和显示更换手机号界面
     * @param context
     */
    public void showBindPhone(Activity context){
        AccountManager.getInstance().showBindPhone(context);
    }

    /**
     * 设置绑定手机号回调
     */
    public void setBindPhoneCallback(BindPhoneCallback callback){
        AccountManager.getInstance().setBindPhoneCallback(callback);
    }

    /**
     * applicationOnCreate
     * @param application
     */
    public void applicionOnCreate(Application application){
        // Takes an Application rather than an Activity and touches only QiYuSdk, so this class
        // does not require init to have run first.
        QiYuSdk.getInstance().applicationOnCreate(application);
    }

    /**
     * 初始化七鱼客服系统用户信息
     *
     * @param context
     * @param gameId
     * @param userId
     */
    public void setUserInfo(Context context, int gameId, String userId){
        // Only the context and user id are supplied; the other two arguments are passed as null,
        // and gameId travels separately to setUserInfo.
        QiYuUserInfo userInfo = QiYuUtils.getQiYuUserInfo(context, null, userId, null);
        QiYuSdk.getInstance().setUserInfo(gameId, userInfo);
    }

    /**
     * onNewIntent
     * @param intent
     */
    public void onNewIntent(Intent intent){
        // Forwards only to QiYuSdk; AccountManager does not see the new intent.
        QiYuSdk.getInstance().onNewIntent(intent);
    }

    /**
     *  打开七鱼客服
     */
    public void openService(String title){
        QiYuSdk.getInstance().openService(title);
    }

    /**
     * 七鱼，添加未读监听
     * @param onQiYuUnreadCountChange
     */
    public void addUnreadCountChangeListeners(QiYuUnreadCountChangeListener onQiYuUnreadCountChange, boolean register){
        // The register flag is passed through unchanged; what true and false do is decided inside
        // QiYuSdk.
        QiYuSdk.getInstance().addBusinessUnreadCountChangeListener(onQiYuUnreadCountChange,register);
    }

    /**
     * 检查是否超出充值额度
     *
     * @param activity
     * @param paymentPrice
     * @param callback
     */
    public void checkPaymentLimit(Activity activity, int paymentPrice, CheckPaymentLimitCallback callback){
        // The result arrives through the callback rather than as a return value.
        AccountManager.getInstance().checkPaymentLimit(activity, paymentPrice, callback);
    }

    public void submitPayment(Activity context, int paymentPrice){
        // Unlike checkPaymentLimit, this takes no callback and returns nothing; the amount goes to
        // AccountManager as given.
        AccountManager.getInstance().submitPayment(context, paymentPrice);
    }



}
