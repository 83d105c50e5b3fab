/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the result of one image load.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
