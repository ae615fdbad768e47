/*
 * Holds one shared ImageCache opened under the configured image folder; getCache returns null
 * until init succeeds.
 */
package com.dalbevio.order.framework.utils;

import android.content.Context;

import com.dalbevio.order.framework.AppConfig;
import com.dalbevio.order.sdk.core.cache.ImageCache;

@SuppressWarnings("ALL")
public class ImageCacheUtils {

    private static ImageCache sImageCache;

    public static void init(Context context) {
        try {
            sImageCache = ImageCache.open(0.05f, AppConfig.getImageCacheFolderPath());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open becomes an unchecked IllegalStateException, so startup stops
            // here. The original exception is printed but not chained as the cause.
            throw new IllegalStateException("CacheUtils init error !");
        }
    }

    public static ImageCache getCache() {
        return sImageCache;
    }

    public static void close() {
        if (sImageCache != null) {
            sImageCache.close();
        }
    }
}
