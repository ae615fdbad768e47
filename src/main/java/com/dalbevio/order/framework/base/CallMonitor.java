package com.dalbevio.order.framework.base;

import android.content.Context;
import android.os.SystemClock;
import android.util.Printer;

import com.dalbevio.order.sdk.lib.util.LogUtils;

/**
 * Times every call the main thread's Looper dispatches and logs those that block it for longer
 * than SLOW_CALL_MILLIS, the calls that freeze the screen. The output goes through LogUtils, so it
 * shows only when logging is enabled.
 */
public class CallMonitor {

    private static final long SLOW_CALL_MILLIS = 500;

    private static long sDispatchStartTime;

    public static void init(Context context) {
        // Looper prints a ">>>>> Dispatching" line before each message and a "<<<<< Finished" line
        // after it.
        context.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (x.startsWith(">>>>>")) {
                    sDispatchStartTime = SystemClock.uptimeMillis();
                } else if (x.startsWith("<<<<<")) {
                    long duration = SystemClock.uptimeMillis() - sDispatchStartTime;
                    if (duration > SLOW_CALL_MILLIS) {
                        LogUtils.d("slow main thread call, " + duration + " ms: " + x);
                    }
                }
            }
        });
    }
}
