/*
 * Sends one JSON POST per execute call. The body is serialized and an optional loading dialog
 * shown on the calling thread, and the network exchange runs on the shared ThreadManager pool. The
 * outcome is posted back through a main-looper Handler, which first closes the dialog and then
 * calls the listener. Any exception from connecting, sending, a non-200 status, reading or parsing
 * ends in onFailed. A parsed answer reaches onSuccess whatever its code.
 */
package com.wf.sdk.base.thread.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.dialog.ProgressLoadingDialog;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.RequestHeader;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.thread.ThreadManager;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.gson.GsonFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络请求：body 以 JSON POST 给服务器，应答解析为 ResponseResult&lt;T&gt;，在主线程回调。
 * 游戏、渠道与设备参数放在请求头里。
 *
 * @param <T> 应答 data 的类型
 */
public class CommonTask<T> {
    private static final String TAG = CommonTask.class.getSimpleName();
    /**
     * Created once for the main looper, so results reach listeners on the UI thread whichever
     * thread called execute.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final ITaskListener<T> mListener;
    private final Class<T> mClazz;
    private boolean mShowLoading = true;
    private RequestHeader mRequestHeader;
    /**
     * Set by execute only when a dialog is shown, so it stays null for non-Activity contexts and
     * dismissLoading then does nothing.
     */
    private ProgressLoadingDialog mLoadingDialog;

    public CommonTask(Context context, ITaskListener<T> listener, Class<T> clazz) {
        mContext = context;
        mListener = listener;
        mClazz = clazz;
    }

    public CommonTask(Context context, ITaskListener<T> listener, Class<T> clazz, boolean showLoading) {
        this(context, listener, clazz);
        mShowLoading = showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        mShowLoading = showLoading;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        mRequestHeader = requestHeader;
    }

    public void execute(String url) {
        execute(url, null);
    }

    public void execute(final String url, Object body) {
        // A null body is sent as the empty JSON object {}.
        final String json = body == null ? "{}" : GsonFactory.getSingletonGson().toJson(body);
        // The dialog needs a live Activity window. An application context or a finishing Activity
        // skips it, and so does mShowLoading being false.
        if (mShowLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mLoadingDialog = new ProgressLoadingDialog((Activity) mContext);
            mLoadingDialog.show();
        }
        ThreadManager.getMaxPriority().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // request runs entirely on the pool thread, so it can block for the 10 s
                    // connect and 15 s read timeouts without freezing the UI.
                    final ResponseResult<T> result = request(url, json);
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            // A business failure still arrives here; callers check
                            // result.success().
                            mListener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // The catch takes Exception rather than only IOException, so Gson parse errors
                    // and other runtime failures also reach onFailed.
                    LogUtil.iT(TAG, "请求失败 " + url + "：" + e);
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            mListener.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    private void dismissLoading() {
        // isShowing covers the case where the dialog was already closed, for example with the back
        // key.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private ResponseResult<T> request(String url, String json) throws IOException {
        LogUtil.iT(TAG, "请求 " + url + "：" + json);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            SdkConfig config = BaseLibManager.getInstance().getSdkConfig();
            connection.setRequestProperty("gameId", String.valueOf(config.getGameId()));
            connection.setRequestProperty("channelId", String.valueOf(config.getChannelId()));
            connection.setRequestProperty("childGameId", String.valueOf(config.getChildGameId()));
            // DeviceInfoUtil caches this id after its first non-empty read, unless setAndroidId
            // has replaced it.
            connection.setRequestProperty("deviceId", DeviceInfoUtil.getAndroidId(mContext));
            if (mRequestHeader != null) {
                connection.setRequestProperty("version", String.valueOf(mRequestHeader.version));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode blocks until the status arrives. Any code other than 200, including
            // other 2xx codes, becomes an IOException and so ends in onFailed.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[4096];
                int n;
                while ((n = in.read(bytes)) != -1) {
                    buffer.write(bytes, 0, n);
                }
                // Bytes are collected first and decoded once, so a multi-byte UTF-8 character
                // split across two 4096-byte reads stays intact.
                text = buffer.toString("UTF-8");
            }
            LogUtil.iT(TAG, "应答 " + url + "：" + text);
            // TypeToken.getParameterized builds ResponseResult<mClazz> at runtime, because the
            // erased T alone wouldn't tell Gson what data holds.
            ResponseResult<T> result = GsonFactory.getSingletonGson().fromJson(text,
                    TypeToken.getParameterized(ResponseResult.class, mClazz).getType());
            // An answer cut off before its body (the connection dropped) holds no result: a failure.
            if (result == null) {
                throw new IOException("empty answer");
            }
            return result;
        } finally {
            // disconnect runs in finally, so the connection is released on failures as well.
            connection.disconnect();
        }
    }
}
