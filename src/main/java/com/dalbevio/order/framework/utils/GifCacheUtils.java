package com.dalbevio.order.framework.utils;

import android.util.LruCache;

import com.dalbevio.order.framework.widget.gif.Frame;

/**
 * Memory cache of decoded GIF frames, keyed by the GIF's source.
 */
public class GifCacheUtils {

    private static LruCache<String, Frame[]> sGifCache;

    /**
     * Creates the cache, sized to 1/20 of the maximum heap and measured in bitmap bytes.
     */
    public static void init() {
        sGifCache = new LruCache<String, Frame[]>((int) (Runtime.getRuntime().maxMemory() / 20)) {
            @Override
            protected int sizeOf(String key, Frame[] frames) {
                int size = 0;
                for (Frame frame : frames) {
                    size += frame.getBitmap().getByteCount();
                }
                return size;
            }
        };
    }
}
