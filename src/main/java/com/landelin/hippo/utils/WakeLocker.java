/*
 * Holds one wake lock for the whole process in sWakeLock. Both methods synchronize on the class,
 * and acquire first releases any lock still held, so repeated calls never stack locks.
 */
package com.landelin.hippo.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on for an alert: acquire wakes the device, release lets it sleep again.
 */
public class WakeLocker {
    private static PowerManager.WakeLock sWakeLock;

    private WakeLocker() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void acquire(Context context) {
        release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE leaves the screen on for a short while after release.
        sWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "hippo:WakeLock");
        sWakeLock.acquire();
    }

    public static synchronized void release() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        // The field is cleared even when the lock wasn't held.
        sWakeLock = null;
    }
}
