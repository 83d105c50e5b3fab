/*
 * Downloads a URL into a "download" folder under the app's files directory on a background thread
 * from ThreadManager, while a dialog shows the progress and then the outcome. startDownLoad builds
 * and shows the dialog on the caller's thread and passes the network work to the pool. download
 * streams the response body into the file and posts each percentage to the progress bar. The final
 * message is posted the same way, so the main-looper Handler is the only route by which the worker
 * thread reaches the views.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wf.sdk.base.thread.ThreadManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a file into the app's files (folder download) and shows the progress, then where the
 * file is or that the download failed, in the dialog dialog_download.
 */
public class DownLoadManager {
    private static final String TAG = DownLoadManager.class.getSimpleName();
    private static DownLoadManager sInstance;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread, where the dialog's
     * views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownLoadManager() {
    }

    public static DownLoadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownLoadManager();
        }
        return sInstance;
    }

    /**
     * Creates and shows a Dialog, so it must be called on the UI thread; it returns as soon as the
     * download is queued.
     */
    public void startDownLoad(final Activity activity, final String url) {
        Dialog dialog = new Dialog(activity, ResUtil.getStyleId(activity, "MyDialog"));
        dialog.setContentView(ResUtil.getLayoutId(activity, "dialog_download"));
        final ProgressBar pb = dialog.findViewById(ResUtil.getViewId(activity, "pb"));
        final TextView tv = dialog.findViewById(ResUtil.getViewId(activity, "tv"));
        tv.setText(ResUtil.getStringValue(activity, "downLoad_text_loading"));
        dialog.show();
        final File dir = new File(activity.getFilesDir(), "download");
        ThreadManager.getMaxPriority().execute(() -> {
            String name = Uri.parse(url).getLastPathSegment();
            // A URL with no last path segment, such as one ending in a slash, is saved under the
            // name "download".
            File file = new File(dir, TextUtils.isEmpty(name) ? "download" : name);
            String text;
            try {
                download(url, file, pb);
                LogUtil.iT(TAG, "downloaded " + url + " to " + file.getPath());
                text = String.format(ResUtil.getStringValue(activity, "downLoad_text_find_in_file"), file.getPath());
            } catch (IOException e) {
                LogUtil.iT(TAG, "download failed: " + e);
                text = ResUtil.getStringValue(activity, "downLoad_text_loading_fail");
            }
            final String result = text;
            // The result is copied into an effectively final local so the lambda can capture it,
            // and it is posted rather than set because this runs on the worker thread.
            mainHandler.post(() -> tv.setText(result));
        });
    }

    private void download(String url, File file, final ProgressBar pb) throws IOException {
        // Creates the download folder on first use; without it the FileOutputStream below would
        // fail.
        file.getParentFile().mkdirs();
        URLConnection connection = new URL(url).openConnection();
        // Is -1 when the server sends no length, which is why progress is only reported when total
        // is positive.
        final long total = connection.getContentLength();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Multiplies before dividing to keep integer precision: with 4096 of 8192
                    // bytes done, this gives 409600 / 8192 = 50.
                    final int percent = (int) (done * 100 / total);
                    mainHandler.post(() -> pb.setProgress(percent));
                }
            }
        }
    }
}
