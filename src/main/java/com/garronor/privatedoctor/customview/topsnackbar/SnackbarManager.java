/*
 * Keeps a current record and a next record under one lock, each holding its snackbar's callback
 * weakly, so the manager does not keep a snackbar from being collected. show queues a record and,
 * if one is on screen, asks that one to leave with the consecutive event; onDismissed then
 * promotes the next. A timer starts only on onShown. It runs as a MSG_TIMEOUT message on the main
 * looper, tagged with its record so it can be removed per record.
 */
package com.garronor.privatedoctor.customview.topsnackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Shows one top snackbar at a time: a new one waits until the current one is dismissed, and each
 * is dismissed when its time is up (duration -1 short, 0 long, -2 until dismissed; a positive
 * duration is milliseconds).
 */
class SnackbarManager {

    static final int LENGTH_INDEFINITE = -2;
    static final int LENGTH_SHORT = -1;
    static final int LENGTH_LONG = 0;
    static final int DISMISS_EVENT_TIMEOUT = 2;
    static final int DISMISS_EVENT_MANUAL = 3;
    static final int DISMISS_EVENT_CONSECUTIVE = 4;

    private static final int MSG_TIMEOUT = 0;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    private static SnackbarManager sInstance;

    static synchronized SnackbarManager getInstance() {
        if (sInstance == null) {
            sInstance = new SnackbarManager();
        }
        return sInstance;
    }

    interface ManagerCallback {
        void show();

        void dismiss(int event);
    }

    private static class Record {
        final WeakReference<ManagerCallback> callback;
        int duration;
        boolean paused;

        Record(int duration, ManagerCallback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }

        /**
         * Compares by identity; a null callback or a collected referent never matches.
         */
        boolean is(ManagerCallback other) {
            return other != null && callback.get() == other;
        }
    }

    private final Object mLock = new Object();
    /**
     * Timeout messages carry their Record as obj, so removeCallbacksAndMessages(record) cancels
     * only that record's timer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_TIMEOUT) {
                handleTimeout((Record) message.obj);
                return true;
            }
            return false;
        }
    });
    private Record mCurrent;
    private Record mNext;

    void show(int duration, ManagerCallback callback) {
        synchronized (mLock) {
            // Showing the current snackbar again only swaps its duration and restarts its timer
            // from zero; with LENGTH_INDEFINITE the old timer is removed and none is set.
            if (isCurrent(callback)) {
                mCurrent.duration = duration;
                mHandler.removeCallbacksAndMessages(mCurrent);
                scheduleTimeout(mCurrent);
                return;
            }
            if (mNext != null && mNext.is(callback)) {
                mNext.duration = duration;
            } else {
                mNext = new Record(duration, callback);
            }
            // cancel returns false when the current snackbar's callback has been collected. Then
            // nothing will report its dismissal, so it is dropped and the next is shown at once.
            if (mCurrent != null && cancel(mCurrent, DISMISS_EVENT_CONSECUTIVE)) {
                // the current one is on its way out; the next is shown once it is gone
                return;
            }
            mCurrent = null;
            showNext();
        }
    }

    void dismiss(ManagerCallback callback, int event) {
        synchronized (mLock) {
            if (isCurrent(callback)) {
                // The record is not cleared here; the slot frees only when onDismissed reports the
                // view gone.
                cancel(mCurrent, event);
            } else if (mNext != null && mNext.is(callback)) {
                cancel(mNext, event);
            }
        }
    }

    /** The snackbar is gone from the screen: the next one, if any, is shown. */
    void onDismissed(ManagerCallback callback) {
        synchronized (mLock) {
            if (isCurrent(callback)) {
                mCurrent = null;
                if (mNext != null) {
                    showNext();
                }
            }
        }
    }

    /** The snackbar is on the screen: its time starts. */
    void onShown(ManagerCallback callback) {
        synchronized (mLock) {
            if (isCurrent(callback)) {
                scheduleTimeout(mCurrent);
            }
        }
    }

    void pauseTimeout(ManagerCallback callback) {
        synchronized (mLock) {
            if (isCurrent(callback) && !mCurrent.paused) {
                mCurrent.paused = true;
                mHandler.removeCallbacksAndMessages(mCurrent);
            }
        }
    }

    void restoreTimeout(ManagerCallback callback) {
        synchronized (mLock) {
            if (isCurrent(callback) && mCurrent.paused) {
                mCurrent.paused = false;
                // The timer restarts with the full duration, not the time that was left when it
                // was paused.
                scheduleTimeout(mCurrent);
            }
        }
    }

    boolean isCurrent(ManagerCallback callback) {
        synchronized (mLock) {
            return mCurrent != null && mCurrent.is(callback);
        }
    }

    private void showNext() {
        mCurrent = mNext;
        mNext = null;
        // If the snackbar was collected while queued, nothing is shown and both slots end empty.
        ManagerCallback callback = mCurrent.callback.get();
        if (callback != null) {
            callback.show();
        } else {
            mCurrent = null;
        }
    }

    private boolean cancel(Record record, int event) {
        ManagerCallback callback = record.callback.get();
        if (callback != null) {
            mHandler.removeCallbacksAndMessages(record);
            callback.dismiss(event);
            return true;
        }
        return false;
    }

    private void scheduleTimeout(Record record) {
        if (record.duration == LENGTH_INDEFINITE) {
            return;
        }
        // For example, -1 gives 1500 ms, 0 gives 2750 ms and 4000 stays 4000 ms; another negative
        // such as -5 also gives 2750 ms.
        int duration = record.duration > 0 ? record.duration
                : record.duration == LENGTH_SHORT ? SHORT_DURATION_MS : LONG_DURATION_MS;
        mHandler.removeCallbacksAndMessages(record);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIMEOUT, record), duration);
    }

    private void handleTimeout(Record record) {
        synchronized (mLock) {
            // A record that has since left both slots is ignored, so a stale timeout dismisses
            // nothing.
            if (mCurrent == record || mNext == record) {
                cancel(record, DISMISS_EVENT_TIMEOUT);
            }
        }
    }
}
