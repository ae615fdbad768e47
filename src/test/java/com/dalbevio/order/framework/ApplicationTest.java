/*
 * Tests the Application's start-up, exit and restart, the observer groups of
 * DataChangeNotification, and show.db's upgrade rule, all on Robolectric's application object. A
 * restart is simulated by closing StorageUtils, ImageCacheUtils and Cache, then calling onCreate
 * again. The upgrade test builds a show.db at a chosen version with SqliteStorageImpl, adds a
 * TaskInfo row by hand and counts what is left after that restart.
 */
package com.dalbevio.order.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.dalbevio.order.Application;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;
import com.dalbevio.order.activity.LoginActivity;
import com.dalbevio.order.activity.MainActivity;
import com.dalbevio.order.activity.SplashActivity;
import com.dalbevio.order.framework.base.BaseApplication;
import com.dalbevio.order.framework.base.BaseService;
import com.dalbevio.order.framework.observer.DataChangeNotification;
import com.dalbevio.order.framework.observer.IssueKey;
import com.dalbevio.order.framework.observer.OnDataChangeObserver;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.storage.environment.PreferencesID;
import com.dalbevio.order.framework.utils.ImageCacheUtils;
import com.dalbevio.order.framework.utils.StorageUtils;
import com.dalbevio.order.sdk.core.download.TaskInfo;
import com.dalbevio.order.sdk.lib.storage.SqliteStorageImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Application start, restart, exit, the observer groups and show.db's upgrade rule. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /**
     * Every request the test makes goes to this server.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * The application Robolectric created for the test, whose onCreate has already run.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    @Test
    public void onCreateRunsEveryInit() {
        assertSame(app, BaseApplication.getApplication());
        // onCreate stores application_type as 0, and the -1 default would show the key missing.
        assertEquals(0, Preferences.getInt("application_type", -1));
        // onCreate also starts BaseService.
        assertEquals(BaseService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Cache.add("key", "value");
        assertEquals("value", Cache.get("key", "none"));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("show.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The show.db opened at start is at version 16777218 and has a TaskInfo table.
        assertEquals(16777218, db.getVersion());
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE name = 'TaskInfo'", null));
        db.close();
    }

    @Test
    public void mainGroupObserversStopWhenMainScreenGoes() throws Exception {
        Ui.login("13800000001", "123456");
        final List<String> told = new ArrayList<String>();
        // other is added before MainActivity is set up and the second observer after it. The first
        // notify reaches both, but once main is destroyed only other is told, which gives other,
        // main, other.
        OnDataChangeObserver other = observer(told, "other");
        DataChangeNotification notification = DataChangeNotification.getInstance();
        notification.addObserver(IssueKey.HAS_NEW_MESSAGE, other);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        notification.addObserver(IssueKey.HAS_NEW_MESSAGE, observer(told, "main"));
        notification.notifyDataChanged(IssueKey.HAS_NEW_MESSAGE);
        main.pause().stop().destroy();
        notification.notifyDataChanged(IssueKey.HAS_NEW_MESSAGE);
        // Takes the remaining observer off the shared instance so it hears nothing in later tests.
        notification.removeObserver(other);
        assertEquals(Arrays.asList("other", "main", "other"), told);
    }

    @Test
    public void exitFinishesActivitiesAndEndsTheProcess() throws Exception {
        Ui.login("13800000001", "123456");
        Activity login = Ui.launch(LoginActivity.class);
        Activity main = Ui.launch(MainActivity.class);
        Cache.add("key", "value");
        // exit finishes both activities, stops BaseService, pins a shortcut to SplashActivity and
        // records HAS_SHORTCUT.
        app.exit();
        assertTrue(login.isFinishing() && main.isFinishing());
        assertEquals(BaseService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        ShortcutInfo shortcut = shortcuts.getPinnedShortcuts().get(0);
        assertEquals(SplashActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
        assertTrue(Preferences.getBoolean(PreferencesID.HAS_SHORTCUT, false));

        // Caches close and the process ends 200 ms later, on the main looper.
        assertTrue(Cache.contain("key"));
        // The cache still holds the key until the main looper advances 200 ms and runs the delayed
        // close and process kill.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(Cache.contain("key"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The shortcut is made once: after the user disabled it, a later exit pins no new one
        // (the disabled one is still listed as pinned).
        shortcuts.disableShortcuts(Collections.singletonList(shortcut.getId()));
        // A fresh onCreate before the second exit, with HAS_SHORTCUT still set from the first.
        app.onCreate();
        app.exit();
        // Still exactly the first shortcut: the second exit pinned nothing.
        assertEquals(Collections.singletonList(shortcut), shortcuts.getPinnedShortcuts());
    }

    @Test
    public void upgradeClearsTaskInfoOnlyFromVersion16777217Down() {
        // A TaskInfo row is cleared when the stored version is 16777217, and kept when it is
        // already 16777218.
        assertEquals(0, taskInfoRowsAfterRestartFrom(16777217));
        assertEquals(1, taskInfoRowsAfterRestartFrom(16777218));
    }

    /** Puts a show.db of the given version with one TaskInfo row in place, restarts, counts rows. */
    private long taskInfoRowsAfterRestartFrom(int version) {
        // Closes the app's storage before deleting the file so that no open handle keeps the old
        // database.
        StorageUtils.close();
        app.deleteDatabase("show.db");
        // Registering TaskInfo and opening creates show.db at the given version with that table.
        SqliteStorageImpl old = new SqliteStorageImpl(app, "show.db", version, null);
        old.register(TaskInfo.class);
        old.open();
        old.close();
        SQLiteDatabase db = app.openOrCreateDatabase("show.db", 0, null);
        // The row is inserted with plain SQL on a new connection after the first one is closed.
        db.execSQL("INSERT INTO TaskInfo (url, filePath) VALUES (?, ?)", new Object[]{"http://server.example/app.apk", "/sdcard/app.apk"});
        db.close();
        // The restart's onCreate opens show.db at its own version, applying the upgrade rule to
        // the stored version.
        restart();
        db = app.openOrCreateDatabase("show.db", 0, null);
        long rows = DatabaseUtils.queryNumEntries(db, "TaskInfo");
        db.close();
        return rows;
    }

    /** Closes the caches as Application.exitProcess does and starts the application again. */
    private void restart() {
        // Closing comes before onCreate so that onCreate opens the stores again from the file.
        StorageUtils.close();
        ImageCacheUtils.close();
        Cache.close();
        app.onCreate();
    }

    /**
     * Each observer appends its name, so the list records the order of notifications.
     */
    private static OnDataChangeObserver observer(final List<String> told, final String name) {
        return new OnDataChangeObserver() {
            @Override
            public void onDataChanged(IssueKey issueKey, Object obj) {
                told.add(name);
            }
        };
    }
}
