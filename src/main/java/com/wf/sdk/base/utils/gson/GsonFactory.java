/*
 * Lazily creates one default Gson shared by every caller; Gson is thread-safe.
 */
package com.wf.sdk.base.utils.gson;

import com.google.gson.Gson;

public class GsonFactory {
    private static Gson sGson;

    public static synchronized Gson getSingletonGson() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }
}
