package com.dalbevio.order.framework.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's main service. Application starts it on every process start and stops it on exit;
 * while it runs, BaseActivity.getMainService() hands out this instance.
 */
public class BaseService extends Service {

    private static BaseService sService;

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sService = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound; activities reach it through getRunningService().
        return null;
    }

    /**
     * The running service, or null before onCreate and after onDestroy.
     */
    static BaseService getRunningService() {
        return sService;
    }
}
