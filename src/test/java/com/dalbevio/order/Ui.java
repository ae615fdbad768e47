package com.dalbevio.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalbevio.order.framework.utils.UserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the tests do as a user would: start screens, follow the screen an activity starts, and let
 * the main looper run while requests go to the stand-in server on background threads.
 */
public final class Ui {
    private Ui() {
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds. The looper's clock
     * moves on with the time waited, so the app's delayed posts run.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** Lets pending background work and main-thread messages run for the given time. */
    public static void settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Creates, starts and resumes the activity that the app started last; null if none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in through the app's own login call with the code the code button gives. */
    public static void login(String phoneOrCompany, String password) throws Exception {
        UserUtils.login(phoneOrCompany, password, "111111", false);
        waitUntil(UserUtils::isAlreadyLogin);
    }
}
