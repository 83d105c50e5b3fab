package com.wf.miitmdid.core.a;

import android.content.Context;
import android.util.Log;

public class OaidUtil {

    /**
     * Without the msaoaidsec library the app still starts; MiitHelper then reports what the SDK
     * answers.
     */
    public static void initApplication(Context cxt) {
        Log.e("test", "加载so库msaoaidsec: ");
        try {
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError error) {
            Log.e("test", "加载so库msaoaidsec失败: " + error);
        }
    }
}
