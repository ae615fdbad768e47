/*
 * Sets up app-wide state at startup and tears it down on exit. On create it stores a default
 * application type once and starts the background service. exitProcess() may first add a launcher
 * shortcut, then stops the service and closes storage. After a delay it clears and closes the
 * image and data caches and kills its own process.
 */
package com.dalbevio.order;

import android.content.Intent;
import android.os.Handler;

import com.dalbevio.order.activity.SplashActivity;
import com.dalbevio.order.framework.base.BaseApplication;
import com.dalbevio.order.framework.base.BaseService;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.storage.environment.PreferencesID;
import com.dalbevio.order.framework.utils.ImageCacheUtils;
import com.dalbevio.order.framework.utils.StorageUtils;
import com.dalbevio.order.utils.ShortCutUtils;

public class Application extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // PHONE_TYPE is written only when no type is stored yet, so a type saved earlier survives
        // later launches.
        if(!Preferences.contains(APPLICAITON_TYPE)){
            Preferences.edit().putInt(APPLICAITON_TYPE, PHONE_TYPE).apply();
        }
        startService(new Intent(this, BaseService.class));
    }

    @Override
    public void exitProcess() {
        // The cheap preference flag is checked first. The flag is set only when this code creates
        // the shortcut, so if the launcher already has one, the check runs again on every exit.
        if(!Preferences.getBoolean(PreferencesID.HAS_SHORTCUT, false)) {
            if(!ShortCutUtils.hasShortCut(sApplication)) {
                ShortCutUtils.createLaunchShortcut(sApplication, SplashActivity.class);
                Preferences.putBoolean(PreferencesID.HAS_SHORTCUT, true);
            }
        }
        Intent i = new Intent(sApplication, BaseService.class);
        sApplication.stopService(i);
        StorageUtils.close();
        // Cache cleanup and the process kill wait KILL_SELF_DELAY on a Handler bound to the
        // calling thread's looper. The kill comes last so the caches are closed before the process
        // ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageCacheUtils.getCache().clearDiskCache(604800000L);
                ImageCacheUtils.close();
                Cache.close();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, KILL_SELF_DELAY);
    }
}
