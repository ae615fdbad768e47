package com.dalbevio.order.sdk.core.cache;

import android.util.LruCache;

import com.dalbevio.order.sdk.lib.util.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Object cache in two levels: an LRU memory cache and one file per key in the disk folder. Every
 * add is written through to disk, so entries survive a process restart. Expired entries are
 * dropped when they are read.
 */
public final class ObjectCache {

    /**
     * One cached object with the time it was cached and how long it stays valid.
     */
    private static final class Entry implements Serializable {
        private static final long serialVersionUID = 1L;

        final Object object;
        final long cacheTime;
        final long expiredDuration;
        /**
         * Size for the memory cache; not stored on disk.
         */
        transient int size;

        Entry(Object object, long cacheTime, long expiredDuration) {
            this.object = object;
            this.cacheTime = cacheTime;
            this.expiredDuration = expiredDuration;
        }

        boolean isExpired() {
            return System.currentTimeMillis() - cacheTime > expiredDuration;
        }
    }

    private final LruCache<String, Entry> mMemoryCache;
    private final File mFolder;

    private ObjectCache(int memorySize, File folder) {
        mFolder = folder;
        mMemoryCache = new LruCache<String, Entry>(memorySize) {
            @Override
            protected int sizeOf(String key, Entry value) {
                return value.size;
            }
        };
    }

    /**
     * @param memoryRatio share of the maximum heap the memory level may hold, e.g. 0.05f
     * @param folderPath  folder of the disk level, created when missing
     */
    public static ObjectCache open(float memoryRatio, String folderPath) {
        File folder = new File(folderPath);
        folder.mkdirs();
        int memorySize = Math.max(1, (int) (Runtime.getRuntime().maxMemory() * memoryRatio));
        return new ObjectCache(memorySize, folder);
    }

    /**
     * Adds an object that never expires.
     */
    public void add(String key, Object object) {
        add(key, object, Long.MAX_VALUE);
    }

    public synchronized void add(String key, Object object, long expiredDuration) {
        Entry entry = new Entry(object, System.currentTimeMillis(), expiredDuration);
        put(key, entry, writeToDisk(key, entry));
    }

    /**
     * Writes the object held in memory under key to disk again, e.g. after it was changed in place.
     */
    public synchronized void save(String key) {
        Entry entry = mMemoryCache.get(key);
        if (entry != null) {
            writeToDisk(key, entry);
        }
    }

    /**
     * Returns the cached object, or defaultValue when the key is missing or expired.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key, T defaultValue) {
        Entry entry = getEntry(key);
        return entry != null ? (T) entry.object : defaultValue;
    }

    public synchronized boolean contain(String key) {
        return getEntry(key) != null;
    }

    /**
     * Time in ms at which the object under key was cached, 0 when there is none.
     */
    public synchronized long getLastCacheTime(String key) {
        Entry entry = getEntry(key);
        return entry != null ? entry.cacheTime : 0L;
    }

    public synchronized void delete(String key) {
        mMemoryCache.remove(key);
        getFile(key).delete();
    }

    public synchronized void clear() {
        mMemoryCache.evictAll();
        File[] files = mFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Frees the memory level; the disk level still holds every entry.
     */
    public void notifyMemoryLow() {
        mMemoryCache.evictAll();
    }

    public void close() {
        mMemoryCache.evictAll();
    }

    /**
     * Looks in memory, then on disk; an expired entry is deleted from both and null returned.
     */
    private Entry getEntry(String key) {
        Entry entry = mMemoryCache.get(key);
        if (entry == null) {
            entry = readFromDisk(key);
            if (entry != null && !entry.isExpired()) {
                put(key, entry, (int) getFile(key).length());
            }
        }
        if (entry != null && entry.isExpired()) {
            delete(key);
            return null;
        }
        return entry;
    }

    private void put(String key, Entry entry, int serializedSize) {
        entry.size = entry.object instanceof ISizeOfObject
                ? ((ISizeOfObject) entry.object).getSize() : Math.max(1, serializedSize);
        mMemoryCache.put(key, entry);
    }

    private File getFile(String key) {
        return new File(mFolder, SecurityUtils.MD5.get32MD5String(key));
    }

    /**
     * Returns the number of bytes written, 0 when the object cannot be stored (it stays in memory).
     */
    private int writeToDisk(String key, Entry entry) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(entry);
            out.close();
            FileOutputStream file = new FileOutputStream(getFile(key));
            try {
                bytes.writeTo(file);
            } finally {
                file.close();
            }
            return bytes.size();
        } catch (IOException e) {
            e.printStackTrace();
            getFile(key).delete();
            return 0;
        }
    }

    private Entry readFromDisk(String key) {
        File file = getFile(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (Entry) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // An unreadable file (e.g. a class that changed) is dropped.
            e.printStackTrace();
            file.delete();
            return null;
        }
    }
}
