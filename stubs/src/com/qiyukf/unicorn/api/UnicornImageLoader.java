/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: the image loader the app hands to it
 * for the pictures in the chat.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
