package com.dalbevio.order.framework.observer;

import android.app.Activity;

import com.dalbevio.order.framework.base.ActivityManager;
import com.dalbevio.order.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells the observers registered for an IssueKey when that event happens. Call it on the main
 * thread; observers are called synchronously in the order they were added.
 */
public class DataChangeNotification {

    private static final DataChangeNotification sInstance = new DataChangeNotification();

    private final List<Registration> mRegistrations = new ArrayList<Registration>();

    private DataChangeNotification() {
    }

    public static DataChangeNotification getInstance() {
        return sInstance;
    }

    /**
     * The observer is filed under the observer group of the top activity (the screen it is
     * registered from), so removeObserver(ObserverGroup) drops it when that screen goes.
     */
    public void addObserver(IssueKey issueKey, OnDataChangeObserver observer) {
        ObserverGroup group = null;
        List<Activity> activities = ActivityManager.instance().getActivities();
        if (!activities.isEmpty()) {
            Activity top = activities.get(activities.size() - 1);
            if (top instanceof BaseActivity) {
                group = ((BaseActivity) top).getObserverGroup();
            }
        }
        mRegistrations.add(new Registration(issueKey, observer, group));
    }

    /**
     * Removes the observer from every IssueKey it was added for.
     */
    public void removeObserver(OnDataChangeObserver observer) {
        Iterator<Registration> it = mRegistrations.iterator();
        while (it.hasNext()) {
            if (it.next().observer == observer) {
                it.remove();
            }
        }
    }

    /**
     * Removes every observer filed under the group.
     */
    public void removeObserver(ObserverGroup group) {
        Iterator<Registration> it = mRegistrations.iterator();
        while (it.hasNext()) {
            if (it.next().group == group) {
                it.remove();
            }
        }
    }

    /**
     * Calls onDataChanged(issueKey, null) on each observer added for issueKey.
     */
    public void notifyDataChanged(IssueKey issueKey) {
        // A copy, so an observer may add or remove observers while being told.
        for (Registration registration : new ArrayList<Registration>(mRegistrations)) {
            if (registration.issueKey == issueKey) {
                registration.observer.onDataChanged(issueKey, null);
            }
        }
    }

    private static class Registration {
        final IssueKey issueKey;
        final OnDataChangeObserver observer;
        final ObserverGroup group;

        Registration(IssueKey issueKey, OnDataChangeObserver observer, ObserverGroup group) {
            this.issueKey = issueKey;
            this.observer = observer;
            this.group = group;
        }
    }
}
