/*
 * Closes the given activity once 5 minutes pass with no call to onActivity(). Each onActivity()
 * cancels the pending close and schedules a new one on a single daemon thread, and the constructor
 * starts the first countdown. shutdown() cancels the pending close and stops the executor, after
 * which onActivity() schedules nothing.
 */
package com.garronor.privatedoctor.activities.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 无操作计时器：扫码界面 5 分钟无操作则关闭
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService inactivityTimer = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    // The thread is a daemon so that a pending countdown does not keep the JVM
                    // from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /** 有操作，重新计时 */
    public void onActivity() {
        cancel();
        // Scheduling on a shut-down executor would throw, so no new countdown is set after
        // shutdown().
        if (!inactivityTimer.isShutdown()) {
            inactivityFuture = inactivityTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    public void shutdown() {
        cancel();
        inactivityTimer.shutdown();
    }

    private void cancel() {
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }
}
