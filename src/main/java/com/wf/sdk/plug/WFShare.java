/*
 * Shares a local image through the system share chooser. share checks that the path names a file,
 * turns it into a content URI from the app's FileProvider and grants the receiving app read
 * access. The callback reports success as soon as the chooser starts, not when the user picks a
 * target or sends.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.obj.WFShareParams;

import java.io.File;

/**
 * Shares an image through Android's share chooser.
 */
public class WFShare {
    private static final String TAG = WFShare.class.getSimpleName();
    private static WFShare sInstance;

    public interface ShareCallback {
        void onSuccess();

        void onCancel();
    }

    private WFShare() {
    }

    public static WFShare getInstance() {
        if (sInstance == null) {
            sInstance = new WFShare();
        }
        return sInstance;
    }

    /**
     * Hands the image to the chooser (through the app's file provider) and reports success;
     * without an image file at the path it reports cancel.
     */
    public void share(Activity activity, WFShareParams params, ShareCallback callback) {
        String path = params.getImgLocalFullPath();
        if (path == null || !new File(path).isFile()) {
            LogUtil.iT(TAG, "no image at " + path);
            callback.onCancel();
            return;
        }
        // The authority is the package name plus ".fileprovider", so the manifest must declare a
        // FileProvider with that authority that covers the image's directory, or getUriForFile
        // throws.
        Uri image = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, image);
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, params.getContent());
        // Without this flag, the app the user picks could not read the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, params.getTitle()));
        // Reached right after the chooser opens, so a user who backs out of the chooser still
        // counts as a success.
        callback.onSuccess();
    }
}
