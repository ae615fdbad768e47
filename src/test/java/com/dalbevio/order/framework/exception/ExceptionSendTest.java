/*
 * Throws an uncaught exception on a worker thread and follows it to ExceptionSendActivity. The
 * started intent carries the exception as its subject and a text beginning with the thread's name,
 * and it resolves to that activity. Building the activity from the intent shows a dialog, and
 * confirming it finishes the activity and shows the send-success toast.
 */
package com.dalbevio.order.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.dalbevio.order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: an uncaught exception opens the crash report screen with its dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionSendTest {

    @Test
    public void uncaughtExceptionOpensTheReportDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The thread is named worker so that the first line of the report text can be checked.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        thread.start();
        // join makes the uncaught-exception handling finish before the started intents are read.
        thread.join();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExceptionSendActivity.ACTION_EXCEPTION_SEND, intent.getAction());
        assertEquals("java.lang.IllegalStateException: boom", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Thread: worker\n"));
        // Resolving through the package manager requires the manifest to route this action to
        // ExceptionSendActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ExceptionSendActivity.class.getName(), target.activityInfo.name);

        // The activity is built from the same intent, as if the system had started it.
        Activity activity = Robolectric.buildActivity(ExceptionSendActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.exception_dialog_message),
                ((TextView) dialog.findViewById(R.id.txt_dialog_main_content_text)).getText().toString());
        dialog.findViewById(R.id.btn_standard_dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.exception_send_success), ShadowToast.getTextOfLatestToast());
    }
}
