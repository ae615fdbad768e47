package com.dalbevio.order.framework.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalbevio.order.framework.observer.ObserverGroup;

/**
 * Base of the app's activities: registers itself with ActivityManager while alive and gives
 * access to the main service.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The observer group of this screen; observers added while it is the top activity are filed
     * under it. Null when the screen has none.
     */
    protected ObserverGroup mObserverGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.instance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.instance().removeActivity(this);
    }

    /**
     * 获取主服务; null while BaseService is not running.
     */
    public BaseService getMainService() {
        return BaseService.getRunningService();
    }

    public ObserverGroup getObserverGroup() {
        return mObserverGroup;
    }
}
