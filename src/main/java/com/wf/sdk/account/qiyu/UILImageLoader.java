/*
 * Passes the chat library's UnicornImageLoader calls to the shared Universal Image Loader
 * instance, which must be initialised before either method runs. The synchronous call returns the
 * bitmap directly. The asynchronous call wraps the caller's listener so that completion and
 * failure reach it.
 */
package com.wf.sdk.account.qiyu;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Loads the customer-service chat's pictures with Universal Image Loader, which
 * QiYuUtils.initImage sets up. A width or height of 0 or less means the picture's own size.
 */
public class UILImageLoader implements UnicornImageLoader {

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return ImageLoader.getInstance().loadImageSync(uri, size(width, height));
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // SimpleImageLoadingListener leaves cancellation empty, so a cancelled load reaches
        // neither callback of the caller's listener.
        ImageLoader.getInstance().loadImage(uri, size(width, height), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadComplete(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadFailed(failReason.getCause());
            }
        });
    }

    private static ImageSize size(int width, int height) {
        // A size is kept only when both sides are positive. For example, 200 by 0 returns null, so
        // the width of 200 is dropped as well.
        return width > 0 && height > 0 ? new ImageSize(width, height) : null;
    }
}
