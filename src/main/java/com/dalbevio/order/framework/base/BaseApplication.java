/*
 * Sets up the app's shared modules once per process, keeps a static handle to the running
 * instance, and manages process shutdown. onCreate runs in a fixed order: environment, display,
 * prompt and preference helpers first, then app config, caches, logging and the SQLite store, and
 * exception reporting last. Shutdown goes through exit, which finishes every activity tracked by
 * ActivityManager and then calls the subclass's exitProcess. Low-memory events are passed on to
 * both caches.
 */
package com.dalbevio.order.framework.base;

import android.app.Application;
import android.os.Handler;

import com.dalbevio.order.framework.AppConfig;
import com.dalbevio.order.framework.exception.ExceptionSendActivity;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.utils.DisplayUtils;
import com.dalbevio.order.framework.utils.GifCacheUtils;
import com.dalbevio.order.framework.utils.ImageCacheUtils;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.StorageUtils;
import com.dalbevio.order.sdk.core.download.TaskInfo;
import com.dalbevio.order.sdk.core.exception.ExceptionReporter;
import com.dalbevio.order.sdk.lib.storage.SqliteStorageImpl;
import com.dalbevio.order.sdk.lib.util.EnvironmentUtils;
import com.dalbevio.order.sdk.lib.util.LogUtils;

public abstract class BaseApplication extends Application {

    /**
     * Set at the start of onCreate, so getApplication returns null before the application has been
     * created.
     */
    protected static BaseApplication sApplication;
    public static final String APPLICAITON_TYPE = "application_type";
    public static final int PHONE_TYPE = 0;
    public static final int PAD_TYPE = 1;

    public static final int KILL_SELF_DELAY = 200;

    @Override
    public void onCreate() {
        // Stored before any module setup, so getApplication already returns this instance while
        // the calls below run.
        sApplication = this;

        // 框架初始化
        EnvironmentUtils.init(this);
        DisplayUtils.init(this);
        PromptUtils.init(this);
        Preferences.init(this);

        // App配置初始化
        AppConfig.init(this);

        // 缓存模块初始化
        Cache.open(this);
        ImageCacheUtils.init(this);
        GifCacheUtils.init();

        // 日志及数据库初始化
        LogUtils.setEnable(EnvironmentUtils.Config.isLogEnable());
        // Opens "show.db" with TaskInfo as its only table class and schema version 16777218; the
        // callback handles older versions found on disk.
        StorageUtils.initSqlite(this, new Class[]{
                TaskInfo.class
        }, "show.db", 16777218, new SqliteStorageImpl.Callback() {
            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                // Only the old version is checked; for example, an upgrade from 16777217 to
                // 16777218 empties the TaskInfo table, while newer old versions keep their rows.
                if (oldVersion <= 16777217) {
                    StorageUtils.getSqliteStorage().clearTable(TaskInfo.class);
                }
            }
        });

        // 异常处理初始化
        ExceptionReporter.init(this, ExceptionSendActivity.ACTION_EXCEPTION_SEND);
        CallMonitor.init(this);

    }

    public static BaseApplication getApplication() {
        return sApplication;
    }

    public abstract void exitProcess();

    public static void exitInMillSeconds(long ms) {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one; exitInMillSeconds(200) runs exit about 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getApplication().exit();
            }
        }, ms);
    }

    public void exit() {
        // Activities are finished before the subclass ends the process.
        ActivityManager.instance().finishActivities();
        exitProcess();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Cache.notifyMemoryLow();
        ImageCacheUtils.getCache().notifyMemoryLow();
    }
}
