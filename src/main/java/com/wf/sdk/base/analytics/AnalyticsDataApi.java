/*
 * Keeps the current user id and channel open id in static fields and stamps them onto every event
 * it posts, along with the device time. Each post is sent once, with only its outcome logged.
 */
package com.wf.sdk.base.analytics;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.analytics.model.EventOtherInfo;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.thread.task.CommonTask;
import com.wf.sdk.base.utils.CnUrl;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 事件上报：每个事件带上当前用户 id 与渠道 openId 发给服务器，结果只记日志。
 */
public class AnalyticsDataApi {
    private static final String TAG = AnalyticsDataApi.class.getSimpleName();
    /**
     * Both ids stay null until their setters run, so events submitted earlier go out without them.
     */
    private static String sUserId;
    private static String sChannelOpenId;

    public static void updateUserId(String userId) {
        sUserId = userId;
    }

    public static void setChannelOpenId(String channelOpenId) {
        sChannelOpenId = channelOpenId;
    }

    public static void submitEvent(int eventId) {
        submitEvent(eventId, null);
    }

    public static void submitEvent(final int eventId, EventOtherInfo otherInfo) {
        EventRequestData data = new EventRequestData();
        data.eventId = eventId;
        data.userId = sUserId;
        data.channelOpenId = sChannelOpenId;
        // Milliseconds since the epoch, taken from the device clock.
        data.time = System.currentTimeMillis();
        data.otherInfo = otherInfo;
        // Uses the context saved by BaseLibManager.init, so init must have run before any event is
        // submitted.
        new CommonTask<Object>(BaseLibManager.getInstance().getContext(), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> result) {
                // Whatever code the server returns, the event is only logged, and nothing retries
                // it.
                LogUtil.iT(TAG, "事件 " + eventId + " 上报：" + result.code);
            }

            @Override
            public void onFailed(Throwable throwable) {
                LogUtil.iT(TAG, "事件 " + eventId + " 上报失败：" + throwable.getMessage());
            }
        }, Object.class).execute(CnUrl.URL_SUBMIT_EVENT, data);
    }

    private static class EventRequestData {
        int eventId;
        String userId;
        String channelOpenId;
        long time;
        EventOtherInfo otherInfo;
    }
}
