/*
 * Forwards account events from the SDK to two places. Login and role events fan out to registered
 * AccountEventCallback listeners, and analytics events go to AnalyticsDataApi. Along the way it
 * keeps the analytics user id, channel open id and device android id matched to the current user.
 * Listeners pile up until removeCallbacks clears them, which AccountManager.onDestroy does.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.AccountEventCallback;
import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.analytics.model.EventOtherInfo;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户模块数据上报管理器
 */
public class AccountEventManager {
    private final static String TAG = AccountEventManager.class.getSimpleName();
    private static AccountEventManager sInstance;
    /**
     * Kept in registration order with duplicates allowed, so a callback added twice is notified
     * twice per event.
     */
    private List<AccountEventCallback> mCallbacks = new ArrayList<>();

    public static AccountEventManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountEventManager();
        }
        return sInstance;
    }

    public void addEventCallback(AccountEventCallback callback) {
        mCallbacks.add(callback);
    }

    public void onLoginSuccess(UserInfo userInfo) {
        LogUtil.iT(TAG, "userInfo:" + userInfo);
        for (AccountEventCallback callback : mCallbacks) {
            callback.onLoginSuccess(userInfo);
        }
    }

    public void submitRoleInfo(RoleInfo roleInfo) {
        LogUtil.iT(TAG, "roleInfo:" + roleInfo);
        for (AccountEventCallback callback : mCallbacks) {
            callback.submitRoleInfo(roleInfo);
        }
    }

    public void removeCallbacks() {
        mCallbacks.clear();
    }

    /**
     * Sends the bare event code with no extra information.
     */
    public void submitEvent(int event) {
        AnalyticsDataApi.submitEvent(event);
    }

    public void submitEvent(int event, String errCode, String err) {
        // The error code and message travel in an EventOtherInfo attached to the event.
        EventOtherInfo eventOtherInfo = new EventOtherInfo();
        eventOtherInfo.errCode = errCode;
        eventOtherInfo.errMsg = err;
        AnalyticsDataApi.submitEvent(event, eventOtherInfo);
    }

    /**
     * Ids are updated before the event is sent so that the event is reported under the new user;
     * an empty userId leaves the previous analytics user id in place.
     */
    public void submitEvent(int event, UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.userId)) {
            AnalyticsDataApi.updateUserId(userInfo.userId);
        }

        if (!TextUtils.isEmpty(userInfo.channelOpenId)) {
            AnalyticsDataApi.setChannelOpenId(userInfo.channelOpenId);
            // With a channel open id present, the user id is reported as the android id.
            DeviceInfoUtil.setAndroidId(userInfo.userId);
        } else {
            // Without a channel open id, the ids fall back to the real device id, using
            // AccountManager's stored context.
            resetAndroidIdAndChannelOpenId(AccountManager.getInstance().getContext());
        }
        AnalyticsDataApi.submitEvent(event);
    }

    public void resetAndroidIdAndChannelOpenId(Activity activity) {
        // 重新上报androidId置空channelOpenId
        AnalyticsDataApi.setChannelOpenId("");
        // The android id is restored only from a live activity; for a null, finishing or destroyed
        // activity it keeps its previous value.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            DeviceInfoUtil.setAndroidId(DeviceUtil.getAndroidId(activity));
        }
    }
}
