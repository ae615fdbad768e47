package com.dalbevio.order.sdk.core.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an uncaught exception on any thread into a report screen: the activity for the given
 * action gets the exception as EXTRA_SUBJECT and the device and stack trace as EXTRA_TEXT, then
 * the broken process is killed.
 */
public class ExceptionReporter {

    public static void init(Context context, final String action) {
        final Context appContext = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                StringWriter stackTrace = new StringWriter();
                ex.printStackTrace(new PrintWriter(stackTrace));
                String text = "Thread: " + thread.getName() + "\n"
                        + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n\n"
                        + stackTrace.toString();

                Intent intent = new Intent(action);
                intent.setPackage(appContext.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_SUBJECT, ex.toString());
                intent.putExtra(Intent.EXTRA_TEXT, text);
                appContext.startActivity(intent);

                Process.killProcess(Process.myPid());
            }
        });
    }
}
