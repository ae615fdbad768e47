/*
 * Runs a task on a shared pool of worker threads and then hands a follow-up task to the main
 * thread.
 */
package com.dalbevio.order.sdk.lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {

    /**
     * A cached pool starts threads as needed and reuses idle ones, so tasks never wait in a queue.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    /**
     * Runs background on a worker thread, then thenOnMainThread on the main thread.
     */
    public static void execute(final Runnable background, final Runnable thenOnMainThread) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                background.run();
                // Posted only after background returns; if background throws, thenOnMainThread is
                // never run.
                new Handler(Looper.getMainLooper()).post(thenOnMainThread);
            }
        });
    }
}
