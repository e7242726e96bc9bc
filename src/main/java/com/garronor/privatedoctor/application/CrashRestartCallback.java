/*
 * Runs on the crashing thread. A separate thread with its own Looper shows the message as a toast,
 * and the crashing thread sleeps 2 s so the toast can be seen. An alarm is then set to open the
 * launch intent 1 s later, and the process is killed. With no launch intent the process still
 * ends, but nothing restarts it.
 */
package com.garronor.privatedoctor.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.widget.Toast;

import com.landelin.hippo.controls.ABCrashHandler;

/**
 * After a crash: shows the message, schedules the app's launcher screen a second later and ends
 * the process, so the app starts again.
 */
class CrashRestartCallback implements ABCrashHandler.CrashCallback {

    private static final long TOAST_TIME = 2000;
    private static final long RESTART_DELAY = 1000;

    private final XRApplication mApplication;

    CrashRestartCallback(XRApplication application) {
        mApplication = application;
    }

    @Override
    public void onCrash(final Context context, final String message, Throwable throwable) {
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on the thread that shows it. This thread never leaves
                // loop() and ends with the process.
                Looper.prepare();
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        SystemClock.sleep(TOAST_TIME);
        Intent launch = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
        if (launch != null) {
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
            // drops the old back stack.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent restart = PendingIntent.getActivity(mApplication, 0, launch,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) mApplication.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY, restart);
        }
        Process.killProcess(Process.myPid());
        System.exit(1);
    }
}
