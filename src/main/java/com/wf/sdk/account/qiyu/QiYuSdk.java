/*
 * Wraps the Qiyu customer-service SDK (Unicorn) in a lazily created singleton. applicationOnCreate
 * must run first: it reads the app key and ids from SdkConfig, and every other entry point checks
 * that key through openQiyu and leaves Unicorn alone when it is empty. init then stores the
 * activity used to open the chat screen and registers for unread counts, which are fanned out to
 * business listeners. openService combines the role from updateRoleInfo, the logged-in user and a
 * server-fetched level to decide whether to push user info before opening the chat; logout clears
 * that cached state.
 */
package com.wf.sdk.account.qiyu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.QiYuLevelRequestData;
import com.wf.sdk.account.net.bean.QiYuLevelResponseData;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.utils.LogUtil;

import java.util.ArrayList;

public class QiYuSdk {
    private static final String TAG = QiYuSdk.class.getSimpleName();
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static QiYuSdk instance;
    private String qiYuAppKey;
    private RoleInfo extraData;
    /**
     * Activity set by init; opening the chat screen and clearing notification intents both use it,
     * so init must come before them.
     */
    private Activity mContext;
    /**
     * Last count reported by Unicorn, replayed to a business listener when it registers.
     */
    private int unreadCount;
    private int sdkAppId;
    /**
     * Level string from the server; while it is empty, openService fetches it before pushing user
     * info. Cleared on logout.
     */
    private String userLevel;
    private int qiYuGroupId;
    private Long robotId;
    /**
     * Numeric string from the same level request, parsed when the chat is opened.
     */
    private String qiyuVipLevel;
    private ArrayList<QiYuUnreadCountChangeListener> unreadCountChangeListeners = new ArrayList<>();

    private QiYuSdk() {
    }

    public static QiYuSdk getInstance() {
        if (instance == null) {
            instance = new QiYuSdk();
        }
        return instance;
    }

    public void applicationOnCreate(Application application) {
        SdkConfig sdkConfig = BaseLibManager.getInstance().getSdkConfig();
        qiYuAppKey = sdkConfig.getString("qiYuAppKey");
        sdkAppId = sdkConfig.getInt("SDK_APPID");
        qiYuGroupId = sdkConfig.getInt("qiYuGroupId");
        robotId = sdkConfig.getLong("qiYuRobotId");
        LogUtil.iT(TAG, "applicationOnCreate，qiYuAppKey：" + qiYuAppKey + "; robotId:" + robotId);
        // An empty key skips Unicorn configuration and image setup, and the same check later turns
        // the other methods into no-ops.
        if (!TextUtils.isEmpty(qiYuAppKey)) {
            Unicorn.config(application, qiYuAppKey, QiYuUtils.options(), new UILImageLoader());
            QiYuUtils.initImage(application);
        }
    }


    public void init(Activity mContext) {
        this.mContext = mContext;
        initSdk();
        addQiYuUnreadCountChangeListener(true);
        Intent intent = mContext.getIntent();
        // When the activity was launched from a Qiyu notification, its intent is replaced with an
        // empty one so the extra is not seen again; unlike onNewIntent, this path does not open
        // the chat.
        if (intent != null && intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            LogUtil.iT(TAG, "七鱼收到新消息");
            this.mContext.setIntent(new Intent());
        } else {
            LogUtil.iT(TAG, "七鱼没有收到新消息");
        }
    }

    private void initSdk() {
        if (openQiyu()) {
            Unicorn.initSdk();
        }
    }

    /**
     * 七鱼接收到新消息
     */
    public void onNewIntent(Intent intent) {
        LogUtil.iT(TAG, "onNewIntent:" + intent);
        if (intent == null) {
            LogUtil.iT(TAG, "onNewIntent 为空:");
            return;
        }
        if (intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            LogUtil.iT(TAG, "收到七鱼新消息");
            // A notification tap opens the chat with the title "notification" and then clears the
            // activity intent, which relies on init having set mContext.
            openService("notification");
            mContext.setIntent(new Intent());
        } else {
            LogUtil.iT(TAG, "没有收到七鱼新消息");
        }
    }

    /**
     * 登出的时候调用
     */
    public void logout() {
        LogUtil.iT(TAG, "logout");
        // Dropping the role and both levels means the next openService opens the chat without user
        // info until updateRoleInfo runs again, and any later level fetch starts fresh.
        extraData = null;
        userLevel = null;
        qiyuVipLevel = null;
        if (openQiyu()) {
            Unicorn.logout();
        }
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(int gameId, QiYuUserInfo qiYuUserInfo) {
        LogUtil.iT(TAG, "setUserInfo， qiYuUserInfo:" + qiYuUserInfo);
        if (!openQiyu()) {
            LogUtil.iT(TAG, "setUserInfo 七鱼未开通:");
            return;
        }
        YSFUserInfo ysfUserInfo = QiYuUtils.getYSFUserInfo(gameId, qiYuUserInfo);
        if (ysfUserInfo != null) {
            Unicorn.setUserInfo(ysfUserInfo);
        } else {
            LogUtil.iT(TAG, "七鱼YSFUserInfo对象组装失败，无法提交用户信息");
        }
    }


    /**
     * 打开七鱼客服
     *
     * @param title 入口标题
     */
    public void openService(String title) {
        LogUtil.iT(TAG, "openService title: " + title);
        // Four routes: no role, or a role without a logged-in user id, opens the chat directly. A
        // role and user with no cached level fetches the level first, and its callback opens the
        // chat. Otherwise user info is pushed and the chat opened.
        if (extraData == null) {
            LogUtil.iT(TAG, "角色信息 为空");
            openQiyuService(title);
        } else {
            //登录过才可用
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
                LogUtil.iT(TAG, "userId 为空");
                openQiyuService(title);
                return;
            }
            if (TextUtils.isEmpty(userLevel)) {
                getUserLevel(title);
            } else {
                setUserInfoAndOpenQiyuService(title, userInfo.userId);
            }
        }
    }

    private void setUserInfoAndOpenQiyuService(String title, String userId) {
        LogUtil.iT(TAG, "setUserInfoAndOpenQiyuService");
        //设置userInfo
        QiYuUserInfo qiYuUserInfo = QiYuUtils.getQiYuUserInfo(mContext, extraData, userId, userLevel);
        // The gameId from account init data also forms the bracketed prefix of the real_name entry
        // built in QiYuUtils.
        QiYuSdk.getInstance().setUserInfo(AccountManager.getInstance().getInitData().gameId, qiYuUserInfo);
        openQiyuService(title);
    }


    /**
     * 打开客服
     */
    private void openQiyuService(String title) {
        if (!openQiyu()) {
            return;
        }
        AccountParameter initData = AccountManager.getInstance().getInitData();
        ConsultSource source = new ConsultSource("", title, "");
        LogUtil.iT(TAG, "openQiyuService robotId: " + robotId + ";qiYuGroupId:" + qiYuGroupId + "，qiyuVipLevel:" + qiyuVipLevel);
        // Robot and group ids from config apply only when positive; zero or a missing robot id
        // leaves Unicorn's defaults.
        if (robotId != null && robotId > 0) {
            source.robotId = robotId;
        }
        source.robotFirst = initData.robotFirst();
        if (qiYuGroupId > 0) {
            source.groupId = qiYuGroupId;
        }
        if (!TextUtils.isEmpty(qiyuVipLevel)) {
            // The server value must be a decimal string, since parseInt throws otherwise; for
            // example "3" sets vipLevel 3, while "0" leaves it unset.
            int levelInt = Integer.parseInt(qiyuVipLevel);
            if (levelInt > 0) {
                source.vipLevel = levelInt;
            }
        }
        Unicorn.openServiceActivity(mContext, "", source);
    }


    /**
     * 更新角色信息
     */
    public void updateRoleInfo(int type, RoleInfo extraData) {
        LogUtil.iT(TAG, "updateRoleInfo type:"+type);
        // A null role keeps the previously stored one; type is only logged.
        if (extraData == null) {
            return;
        }
        this.extraData = extraData;
    }


    /**
     * 请求后台获取用户等级
     */
    private void getUserLevel(String title) {
        LogUtil.iT(TAG, "getUserLevel，去服务端获取等级");
        if (!openQiyu()) {
            LogUtil.iT(TAG, "getUserLevel 七鱼未开通");
            return;
        }
        if (extraData == null) {
            LogUtil.iT(TAG, "角色为空");
            return;
        }
        //请求角色等级信息
        final UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
            // The request carries the user id, role id, server id and the configured app id as a
            // string.
            QiYuLevelRequestData qiYuLevelRequestData = new QiYuLevelRequestData(userInfo.userId, extraData.roleId, extraData.serverId, "" + sdkAppId);
            LogUtil.iT(TAG, "qiyuLevel");
            AccountNetApi.qiyuLevel(mContext, qiYuLevelRequestData, new ITaskListener<QiYuLevelResponseData>() {
                @Override
                public void onSuccess(ResponseResult<QiYuLevelResponseData> result) {
                    // On success both levels are cached, so later openService calls skip this
                    // request. A server error or transport failure still opens the chat, but
                    // without user info.
                    if (result.success()) {
                        userLevel = result.data.level;
                        qiyuVipLevel = result.data.qiyuVipLevel;
                        setUserInfoAndOpenQiyuService(title, userInfo.userId);
                    } else {
                        openQiyuService(title);
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    openQiyuService(title);
                }
            });
        } else {
            // Without a user id nothing is requested and the chat is not opened on this path.
            LogUtil.iT(TAG, "用户id获取失败");
        }
    }


    private void addQiYuUnreadCountChangeListener(boolean register) {
        if (openQiyu()) {
            Unicorn.addUnreadCountChangeListener(listener, register);
        }
    }

    /**
     * Stores each count before forwarding it, so listeners added later receive the latest value.
     */
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            LogUtil.iT(TAG, "onUnreadCountChange count: " + count);
            setUnreadCount(count);
            callbackUnreadCount(count);
        }
    };

    private void callbackUnreadCount(int count) {
        for (QiYuUnreadCountChangeListener changeListener : unreadCountChangeListeners) {
            changeListener.onUnreadCountChange(count);
        }
    }

    /**
     * 添加未读数变化监听
     */
    public void addBusinessUnreadCountChangeListener(QiYuUnreadCountChangeListener changeListener, boolean register) {
        LogUtil.iT(TAG, "addBusinessUnreadCountChangelistener ，this.unreadCount：" + this.unreadCount);
        if (!openQiyu()) {
            return;
        }
        if (changeListener == null) {
            return;
        }
        // A new listener gets the current count at once instead of waiting for the next change; a
        // duplicate registration, or unregistering an unknown listener, does nothing.
        if (register) {
            if (!unreadCountChangeListeners.contains(changeListener)) {
                unreadCountChangeListeners.add(changeListener);
                changeListener.onUnreadCountChange(this.unreadCount);
            }
        } else {
            if (unreadCountChangeListeners.contains(changeListener)) {
                unreadCountChangeListeners.remove(changeListener);
            }
        }
    }

    private void setUnreadCount(int count) {
        this.unreadCount = count;
    }

    /**
     * Null until a level request succeeds, and again after logout.
     */
    public String getQiYuLevel() {
        return userLevel;
    }


    private boolean openQiyu() {
        return !TextUtils.isEmpty(qiYuAppKey);
    }
}
