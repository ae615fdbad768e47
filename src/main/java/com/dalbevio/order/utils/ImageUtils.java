package com.dalbevio.order.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalbevio.order.framework.utils.ImageCacheUtils;
import com.dalbevio.order.sdk.core.cache.ImageCache;

public class ImageUtils {

    /**
     * Shows the image at url in imageView, decoded to at most width x height; until it has loaded
     * the view shows defaultResId. The url is kept as the view's tag, so a result for a url the
     * view no longer wants is dropped.
     */
    public static void requestImage(final ImageView imageView, String url, int width, int height, int defaultResId) {
        imageView.setTag(url);
        imageView.setImageResource(defaultResId);
        ImageCacheUtils.getCache().loadImageAsync(url, width, height, new ImageCache.Callback() {
            @Override
            public void imageLoaded(String loadedUrl, int w, int h, Bitmap bmp) {
                if (loadedUrl.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bmp);
                }
            }
        });
    }
}
