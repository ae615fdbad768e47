package com.dalbevio.order.framework.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live BaseActivity instances in creation order, so the app can finish them all on exit.
 */
public class ActivityManager {

    private static final ActivityManager sInstance = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<Activity>();

    private ActivityManager() {
    }

    public static ActivityManager instance() {
        return sInstance;
    }

    void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * A copy, oldest first, so callers may finish activities while iterating.
     */
    public List<Activity> getActivities() {
        return new ArrayList<Activity>(mActivities);
    }

    /**
     * Finishes every registered activity; each leaves the list in its own onDestroy.
     */
    public void finishActivities() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
    }
}
