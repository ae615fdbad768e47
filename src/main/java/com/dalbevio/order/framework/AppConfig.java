package com.dalbevio.order.framework;

import android.content.Context;

import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.storage.environment.PreferencesID;

import java.io.File;

/**
 * Server choice and cache folders. init must run after Preferences.init and before the caches
 * open.
 */
public class AppConfig {

    /**
     * 0 is the domain server, any other value the IP server (see APIConfig).
     */
    private static int sServerType;

    private static String sCacheFolderPath;
    private static String sImageCacheFolderPath;
    private static String sObjectCacheFolderPath;

    public static void init(Context context) {
        // The choice SettingsActivity stored last; the domain server when there is none.
        sServerType = Preferences.getInt(PreferencesID.SERVER_TYPE, 0);

        // External, so the camera app can write the photo that TakePhotoAttacher asks for.
        File cacheFolder = context.getExternalCacheDir();
        File imageCacheFolder = new File(cacheFolder, "image");
        File objectCacheFolder = new File(cacheFolder, "object");
        imageCacheFolder.mkdirs();
        objectCacheFolder.mkdirs();
        sCacheFolderPath = cacheFolder.getAbsolutePath();
        sImageCacheFolderPath = imageCacheFolder.getAbsolutePath();
        sObjectCacheFolderPath = objectCacheFolder.getAbsolutePath();
    }

    public static int getServerType() {
        return sServerType;
    }

    /**
     * Only changes the running choice; the caller stores it under PreferencesID.SERVER_TYPE.
     */
    public static void setServerType(int serverType) {
        sServerType = serverType;
    }

    public static String getCacheFolderPath() {
        return sCacheFolderPath;
    }

    public static String getImageCacheFolderPath() {
        return sImageCacheFolderPath;
    }

    public static String getObjectCacheFolderPath() {
        return sObjectCacheFolderPath;
    }
}
