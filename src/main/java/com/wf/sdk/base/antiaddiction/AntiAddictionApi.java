/*
 * Runs an anti-addiction session on the main thread. initAnti clears any earlier session, stores
 * the activity, identity bean and exit callback, and posts the init request. Each response to init
 * or to a heartbeat either shows the server's tip and ends the session, or schedules the next
 * heartbeat. A failed request retries after the default interval. The bean reference also acts as
 * a session marker, and late responses are checked against it.
 */
package com.wf.sdk.base.antiaddiction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.base.antiaddiction.dialog.AntiTipDialog;
import com.wf.sdk.base.antiaddiction.dialog.AntiVerifyDialog;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiHeartBeatCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IVerifyCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.antiaddiction.model.AntiInitBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyBean;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.thread.task.CommonTask;
import com.wf.sdk.base.utils.CnUrl;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 防沉迷：登录后开始上报心跳；服务器要求弹窗时显示提示，此时只能退出游戏。
 */
public class AntiAddictionApi {
    private static final String TAG = AntiAddictionApi.class.getSimpleName();
    /**
     * Used when the response has no data or gives an interval of zero or less.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 60;
    private static AntiAddictionApi sInstance;
    /**
     * Bound to the main looper, so heartbeats post there and removeCallbacks can find the single
     * shared runnable.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mContext;
    private AntiInitBean mInitBean;
    private IAntiHeartBeatCallback mHeartBeatCallback;
    private final Runnable mHeartBeat = new Runnable() {
        @Override
        public void run() {
            request(CnUrl.URL_ANTI_HEARTBEAT);
        }
    };

    private AntiAddictionApi() {
    }

    public static synchronized AntiAddictionApi getInstance() {
        if (sInstance == null) {
            sInstance = new AntiAddictionApi();
        }
        return sInstance;
    }

    /**
     * 登录后调用，先向服务器开始防沉迷，再按服务器给的间隔上报心跳
     */
    public void initAnti(Activity context, AntiInitBean initBean, IAntiHeartBeatCallback callback) {
        // Cancelling first drops any pending heartbeat and makes responses from the old session
        // fail the bean check.
        cancelAnti();
        mContext = context;
        mInitBean = initBean;
        mHeartBeatCallback = callback;
        request(CnUrl.URL_ANTI_INIT);
    }

    /**
     * 登出时停止心跳
     */
    public void cancelAnti() {
        mHandler.removeCallbacks(mHeartBeat);
        // Clearing the bean is what tells in-flight responses that the session has ended. mContext
        // is kept.
        mInitBean = null;
        mHeartBeatCallback = null;
    }

    private void request(String url) {
        // Captured when the request is sent and compared by reference later. After a logout and a
        // new login, an old response sees that its bean differs from the current one, and it is
        // ignored.
        final AntiInitBean initBean = mInitBean;
        new CommonTask<HeartBeatData>(mContext, new ITaskListener<HeartBeatData>() {
            @Override
            public void onSuccess(ResponseResult<HeartBeatData> result) {
                // 期间已登出或重新开始
                if (initBean != mInitBean) {
                    return;
                }
                HeartBeatData data = result.data;
                if (result.success() && data != null && data.antiAddiction != null && data.antiAddiction.showWindow) {
                    // Read before cancelAnti clears the field, so the dialog still has a callback
                    // to report to.
                    final IAntiHeartBeatCallback callback = mHeartBeatCallback;
                    cancelAnti();
                    showAntiTipDialog(mContext, data.antiAddiction, new IAntiTipCallback() {
                        @Override
                        public void onExitGame() {
                            callback.onExitGame();
                        }

                        @Override
                        public void onContinue() {
                            // Both buttons end in onExitGame, because heartbeats have already
                            // stopped and the tip only allows leaving the game.
                            callback.onExitGame();
                        }
                    });
                    return;
                }
                LogUtil.iT(TAG, "心跳：" + result.code);
                // Any other response, including an unsuccessful one, schedules the next heartbeat.
                // An interval of 30 waits 30 s, while 0 or missing data waits 60 s.
                schedule(data == null ? 0 : data.heartbeatInterval);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failure from a session that has ended schedules nothing. Otherwise the next
                // heartbeat comes after the default interval.
                if (initBean == mInitBean) {
                    schedule(0);
                }
            }
        }, HeartBeatData.class, false).execute(url, initBean);
    }

    private void schedule(int intervalSeconds) {
        int seconds = intervalSeconds > 0 ? intervalSeconds : DEFAULT_INTERVAL_SECONDS;
        // The long factor keeps the milliseconds from overflowing an int: 60 s gives 60000 ms.
        mHandler.postDelayed(mHeartBeat, seconds * 1000L);
    }

    /**
     * 实名认证弹窗
     */
    public void showAntiVerifiedDialog(Activity context, AntiVerifyBean verifyBean, IVerifyCallback callback) {
        new AntiVerifyDialog(context, verifyBean, callback).show();
    }

    /**
     * 防沉迷提示弹窗，callback 可为空
     */
    public void showAntiTipDialog(Activity context, AntiAddiction antiAddiction, IAntiTipCallback callback) {
        new AntiTipDialog(context, antiAddiction, callback).show();
    }

    private static class HeartBeatData {
        /**
         * 下次心跳间隔（秒）
         */
        int heartbeatInterval;
        AntiAddiction antiAddiction;
    }
}
