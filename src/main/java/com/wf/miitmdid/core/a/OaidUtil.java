package com.wf.miitmdid.core.a;

import android.content.Context;
import android.util.Log;

public class OaidUtil {

    /**
     * An UnsatisfiedLinkError from a missing msaoaidsec library is not caught here.
     */
    public static void initApplication(Context cxt) {
        Log.e("test", "加载so库msaoaidsec: ");
        System.loadLibrary("msaoaidsec");
    }
}
