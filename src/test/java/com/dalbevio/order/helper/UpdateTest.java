/*
 * Tests the update check and the end of the update download, counting update prompts as shown
 * StandardDialog instances. The first test shows that launching MainActivity runs the check and
 * that the check is skipped while the stored last-check time is less than a day old. It then runs
 * again once that time is pushed back. The second test confirms the prompt from VersionActivity to
 * start a download, then sends ACTION_DOWNLOAD_COMPLETE broadcasts with the stored id to check
 * success and failure handling.
 */
package com.dalbevio.order.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.dalbevio.order.R;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;
import com.dalbevio.order.activity.MainActivity;
import com.dalbevio.order.activity.VersionActivity;
import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.storage.environment.PreferencesID;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.framework.widget.dialog.StandardDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the daily update check and the end of the update download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Every request the test makes goes to this server, including the update check.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void mainScreenChecksForUpdatesAtMostOnceADay() throws Exception {
        Ui.login("13800000001", "123456");
        MainActivity main = Ui.launch(MainActivity.class);
        Ui.waitUntil(() -> updateDialogs() == 1);
        // The time the first check stored.
        long checked = Preferences.getLong(PreferencesID.PREVIOUS_CHECK_UPDATE_TIME_KEY, 0L);

        // A second call within the day adds no dialog and leaves the stored time as it was. settle
        // gives a dialog time to appear if one were due.
        UserUtils.autoCheckUpdate(main);
        Ui.settle(1000);
        assertEquals(1, updateDialogs());
        assertEquals(checked, Preferences.getLong(PreferencesID.PREVIOUS_CHECK_UPDATE_TIME_KEY, 0L));

        // checked - 86400001 puts the last check one millisecond more than a day back, so the next
        // call checks again.
        Preferences.putLong(PreferencesID.PREVIOUS_CHECK_UPDATE_TIME_KEY, checked - 86400001L);
        UserUtils.autoCheckUpdate(main);
        Ui.waitUntil(() -> updateDialogs() == 2);
    }

    @Test
    public void finishedDownloadIsInstalledAndFailedOneForgotten() throws Exception {
        Activity version = Ui.launch(VersionActivity.class);
        version.findViewById(R.id.btn_check_update).performClick();
        Ui.waitUntil(() -> updateDialogs() == 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_standard_dialog_confirm).performClick();
        // Confirming stored the download id, which is used both to find the request in the shadow
        // DownloadManager and in the broadcasts.
        long id = Preferences.getLong(PreferencesID.DOWNLOAD_ID, -1L);
        DownloadManager dm = (DownloadManager) version.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));

        // The request's status is set directly to the outcome each broadcast should report.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        downloadComplete(id);
        // A successful download starts a view intent with the APK MIME type for the downloaded
        // file.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("order-1.1.apk", install.getData().getLastPathSegment());

        // The same id now reports failure: a toast is shown and DOWNLOAD_ID is removed.
        request.setStatus(DownloadManager.STATUS_FAILED);
        downloadComplete(id);
        assertEquals("下载安装包失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.contains(PreferencesID.DOWNLOAD_ID));
    }

    private static void downloadComplete(long id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers, and settle lets the receiver
        // run before the checks.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Ui.settle(0);
    }

    /**
     * Counts every StandardDialog shown so far in the test, whether or not it is still showing.
     */
    private static int updateDialogs() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof StandardDialog) n++;
        }
        return n;
    }
}
