/*
 * Keeps one process-wide ObjectCache behind static methods. open creates it under the configured
 * folder, and close shuts it and nulls the field. Every other method checks that field first, so
 * calls made before open or after close do nothing, or return null, false or 0. Entries are
 * addressed by a raw string key or by an ObjectCacheID, whose enum name becomes the key. The typed
 * getters and adders for hospitals, user info, news and the last user name fix both the key and
 * the value type.
 */
package com.dalbevio.order.framework.storage.cache;

import android.content.Context;

import com.dalbevio.order.cloudapi.data.Hospital;
import com.dalbevio.order.cloudapi.data.News;
import com.dalbevio.order.cloudapi.data.UserInfo;
import com.dalbevio.order.framework.AppConfig;
import com.dalbevio.order.sdk.core.cache.ObjectCache;
import com.dalbevio.order.sdk.lib.util.StringUtils;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public final class Cache {
    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    public static final long DEFAULT_EXPIRED_DURATION = 1000L * 60 * 60;
    private static final Object CRITICAL = new Object();

    /**
     * Volatile, so an open or close done on one thread is seen by the others; null means no cache
     * is open.
     */
    private static volatile ObjectCache mObjectCache;

    public static void open(Context context) {
        mObjectCache = ObjectCache.open(0.05f, AppConfig.getObjectCacheFolderPath());
    }

    public static void notifyMemoryLow() {
        if (mObjectCache != null) {
            mObjectCache.notifyMemoryLow();
        }
    }

    public static void close() {
        if (mObjectCache != null) {
            mObjectCache.close();
            // Clearing the field sends later calls down their null-check path instead of into a
            // closed cache.
            mObjectCache = null;
        }
    }

    public static void delete(ObjectCacheID objectCacheID) {
        delete(objectCacheID.name());
    }

    public static void delete(String key) {
        // Null or empty keys are dropped here and never reach the cache.
        if (mObjectCache == null || StringUtils.isEmpty(key)) return;

        mObjectCache.delete(key);
    }

    public static void clear() {
        if (mObjectCache != null) {
            mObjectCache.clear();
        }
    }

    public static Object get(String key) {
        return get(key, null);
    }

    /**
     * Returns null, not defaultValue, when no cache is open or the lookup throws; the exception is
     * only printed.
     */
    public static <T> T get(String key, T defaultValue) {
        try {
            if (mObjectCache != null) {
                return mObjectCache.get(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void add(String key, Object object) {
        // Ten 365-day years: 10L * 365 * 24 * 60 * 60 * 1000 = 315,360,000,000 ms. The L suffix
        // keeps the product in long, because it is past the int range.
        add(key, object, 10L * 365 * 24 * 60 * 60 * 1000);
    }

    public static void add(String key, Object object, long expiredDuration) {
        if (mObjectCache != null) {
            mObjectCache.add(key, object, expiredDuration);
        }
    }

    public static void save(ObjectCacheID objectCacheID) {
        if (mObjectCache != null) {
            mObjectCache.save(objectCacheID.name());
        }
    }

    public static boolean contain(ObjectCacheID objectCacheID) {
        // Rejects null up front, since objectCacheID.name() below would otherwise throw a
        // NullPointerException.
        if (objectCacheID == null) {
            throw new IllegalArgumentException("method contain : objectCacheID: " + objectCacheID + " cannot be null!");
        }
        return contain(objectCacheID.name());
    }

    public static boolean contain(String key) {
        return mObjectCache != null && mObjectCache.contain(key);
    }

    public static long getLastCacheTime(ObjectCacheID objectCacheID) {
        return getLastCacheTime(objectCacheID.name());
    }

    /**
     * Gives 0L when no cache is open; otherwise gives whatever the cache reports for the key.
     */
    public static long getLastCacheTime(String key) {
        return mObjectCache != null ? mObjectCache.getLastCacheTime(key) : 0L;
    }

    /**
     * Same logic as get(key, defValue). The typed getters below use it so each one infers T from
     * its declared return type.
     */
    private static <T> T getResult(String key, T defValue) {
        try {
            if (mObjectCache != null) {
                return mObjectCache.get(key, defValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<Hospital> getHospitalList() {
        return getResult(ObjectCacheID.HOSPITAL_LIST.name(), null);
    }

    public static void addHospitalList(List<Hospital> result) {
        if (mObjectCache != null) {
            // Calls the cache's two-argument add, so the expiry is whatever ObjectCache applies,
            // not the ten-year value of add(key, object).
            mObjectCache.add(ObjectCacheID.HOSPITAL_LIST.name(), result);
        }
    }

    public static UserInfo getUserInfo() {
        return getResult(ObjectCacheID.USER_INFO.name(), null);
    }

    public static void addUserInfo(UserInfo result) {
        if (mObjectCache != null) {
            mObjectCache.add(ObjectCacheID.USER_INFO.name(), result);
        }
    }

    public static List<News> getNewsList(){
        return getResult(ObjectCacheID.NEWS.name(),null);
    }

    public static void addNewsList(List<News> result){
        if(mObjectCache != null){
            mObjectCache.add(ObjectCacheID.NEWS.name(),result);
        }
    }

    public static String getLastUserName() {
        return getResult(ObjectCacheID.LAST_USER_NAME.name(), null);
    }

    public static void addLastUserName(String userName) {
        if (mObjectCache != null) {
            mObjectCache.add(ObjectCacheID.LAST_USER_NAME.name(), userName);
        }
    }

}
