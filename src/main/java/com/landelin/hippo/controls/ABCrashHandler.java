package com.landelin.hippo.controls;

import android.content.Context;

import com.landelin.hippo.utils.log.Logger;

/**
 * Catches the exceptions no thread handles: logs them to the system log, then hands them to the
 * crash callback (e.g. to restart the app with the message), or without one to the handler that
 * was there before.
 */
public class ABCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = ABCrashHandler.class.getSimpleName();

    public interface CrashCallback {
        void onCrash(Context context, String message, Throwable throwable);
    }

    private final Context mContext;
    private final String mMessage;
    private final CrashCallback mCallback;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private ABCrashHandler(Context context, String message, CrashCallback callback,
                           Thread.UncaughtExceptionHandler defaultHandler) {
        mContext = context;
        mMessage = message;
        mCallback = callback;
        mDefaultHandler = defaultHandler;
    }

    public static void init(Context context) {
        init(context, null, null);
    }

    public static void init(Context context, String message, CrashCallback callback) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof ABCrashHandler) {
            current = ((ABCrashHandler) current).mDefaultHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(
                new ABCrashHandler(context.getApplicationContext(), message, callback, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.e2Sys(TAG, "Uncaught exception in " + thread.getName(), throwable);
        if (mCallback != null) {
            mCallback.onCrash(mContext, mMessage, throwable);
        } else if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
