package com.dalbevio.order.sdk.core.cache;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.dalbevio.order.sdk.lib.util.BitmapUtils;

import java.io.File;

/**
 * Image cache in two levels: an LRU memory cache of decoded bitmaps, keyed by url, disk cache name
 * and requested size, and the downloaded files in the disk folder. Loading runs on the threads of
 * ImageLoadTaskManger: disk first, then the network.
 */
public final class ImageCache {

    public interface Callback {
        /**
         * Called on the thread that asked for the image (the main thread).
         */
        void imageLoaded(String url, int width, int height, Bitmap bitmap);
    }

    private final LruCache<String, Bitmap> mMemoryCache;
    private final String mDiskCacheDir;
    private final ImageLoadTaskManger mTaskManager = new ImageLoadTaskManger();

    /**
     * Called by the load tasks: decodes from disk on a loading thread, reports success on the
     * thread that created the task.
     */
    private final ImageLoadTask.OnLoadImageRequestListener mLoadListener = new ImageLoadTask.OnLoadImageRequestListener() {
        @Override
        public Bitmap tryDecodeFromDiskCache(String key, String filePath, int destWidth, int destHeight, ImageView.ScaleType scaleType) {
            if (!new File(filePath).isFile()) {
                return null;
            }
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(filePath, destWidth, destHeight);
            if (bitmap != null) {
                mMemoryCache.put(key, bitmap);
            }
            return bitmap;
        }

        @Override
        public void onLoadImageSuccess(ImageRequestInfo imageRequestInfo) {
            imageRequestInfo.getCallback().imageLoaded(imageRequestInfo.getUrl(), imageRequestInfo.getWidth(),
                    imageRequestInfo.getHeight(), imageRequestInfo.getBitmap());
        }
    };

    private ImageCache(int memorySize, String diskCacheDir) {
        mDiskCacheDir = diskCacheDir;
        mMemoryCache = new LruCache<String, Bitmap>(memorySize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * @param memoryRatio share of the maximum heap the bitmaps in memory may use, e.g. 0.05f
     * @param folderPath  folder of the downloaded files, created when missing
     */
    public static ImageCache open(float memoryRatio, String folderPath) {
        File folder = new File(folderPath);
        folder.mkdirs();
        int memorySize = Math.max(1, (int) (Runtime.getRuntime().maxMemory() * memoryRatio));
        return new ImageCache(memorySize, folderPath);
    }

    /**
     * Key of one decoded size of one image in the memory cache.
     */
    static String createUniqueKey(String url, String diskCacheName, int width, int height) {
        return url + "|" + diskCacheName + "|" + width + "x" + height;
    }

    public Bitmap getBitmapFromMemCache(String url, String diskCacheName, int width, int height) {
        return mMemoryCache.get(createUniqueKey(url, diskCacheName, width, height));
    }

    /**
     * Delivers the image decoded to at most width x height to callback: at once when it is in
     * memory, otherwise later from disk or after downloading it. Nothing is delivered when the
     * download fails.
     */
    public void loadImageAsync(String url, int width, int height, Callback callback) {
        Bitmap bitmap = getBitmapFromMemCache(url, null, width, height);
        if (bitmap != null) {
            callback.imageLoaded(url, width, height, bitmap);
            return;
        }
        ImageRequestInfo info = new ImageRequestInfo(url, mDiskCacheDir, null, width, height,
                ImageView.ScaleType.FIT_CENTER, callback);
        mTaskManager.addTask(new ImageLoadTask(info, mLoadListener));
    }

    /**
     * Deletes the downloaded files last written more than age ms ago.
     */
    public void clearDiskCache(long age) {
        File[] files = new File(mDiskCacheDir).listFiles();
        if (files != null) {
            long now = System.currentTimeMillis();
            for (File file : files) {
                if (now - file.lastModified() > age) {
                    file.delete();
                }
            }
        }
    }

    public void notifyMemoryLow() {
        mMemoryCache.evictAll();
    }

    /**
     * Stops the loading threads; the files on disk stay.
     */
    public void close() {
        mTaskManager.close();
        mMemoryCache.evictAll();
    }
}
