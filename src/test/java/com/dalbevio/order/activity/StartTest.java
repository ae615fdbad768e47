package com.dalbevio.order.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.utils.StorageUtils;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 1, the start from the manifest's launcher. Also the README's start command: each test prints
 * the screen that shows and its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @After
    public void closeDatabase() {
        // As exit does; keeps the printout free of the leak warning.
        StorageUtils.close();
    }

    /** Starts the manifest's launcher activity and returns the screen it leads to. */
    private static Activity start(String when) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertEquals(SplashActivity.class, launcher.getClass());
        Activity screen = Ui.next();
        // Requests reach the stand-in; the order type grid comes after a second.
        Ui.settle(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Ui.settle(100);
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println(when + ": " + screen.getClass().getSimpleName() + " shows: " + String.join(" | ", texts));
        return screen;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Shown and on the screen: pages of a ViewPager beside the current one are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void freshInstallShowsLogin() throws Exception {
        assertEquals(LoginActivity.class, start("Fresh install").getClass());
    }

    @Test
    public void restartWithACachedUserShowsMain() throws Exception {
        Ui.login("13800000001", "123456");
        // A restart: the cache is read back from its folder.
        Cache.close();
        Cache.open(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class, start("Restart after login as 13800000001").getClass());
    }
}
