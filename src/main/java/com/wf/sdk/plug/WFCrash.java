/*
 * Appends crash records the game hands in to one file in the app's internal files directory, one
 * JSON object per line. Each call opens the file in append mode and the try-with-resources closes
 * it again; a write failure is logged, not thrown.
 */
package com.wf.sdk.plug;

import android.app.Activity;

import com.wf.sdk.base.utils.LogUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps the crash records the game hands in, one JSON line each, in the app's files.
 */
public class WFCrash {
    private static final String TAG = WFCrash.class.getSimpleName();
    public static final String CRASH_FILE = "cp_crash_info.log";
    private static WFCrash sInstance;

    private WFCrash() {
    }

    public static WFCrash getInstance() {
        if (sInstance == null) {
            sInstance = new WFCrash();
        }
        return sInstance;
    }

    public void cpSaveCrashInfo(Activity activity, JSONObject crashInfo) {
        try (FileWriter writer = new FileWriter(new File(activity.getFilesDir(), CRASH_FILE), true)) {
            // Concatenation uses JSONObject's compact toString, which contains no raw newlines, so
            // the added newline keeps records one per line.
            writer.write(crashInfo + "\n");
        } catch (IOException e) {
            LogUtil.iT(TAG, "crash info not saved: " + e.getMessage());
        }
    }
}
