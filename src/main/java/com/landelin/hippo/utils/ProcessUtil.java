/*
 * Finds the running process's name once and caches it in sProcessName. When init has stored an
 * application context, the name comes from ActivityManager's list of running processes, matched on
 * this process's PID; without a context, or when no entry matches, it is read from
 * /proc/self/cmdline. isProc and isMainProc store the context on first use, while isProcess
 * depends on an earlier init. A name cached before init is kept even after init.
 */
package com.landelin.hippo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Which process and thread the code runs in. The main process is named as the package, a
 * ":remote" process as the package plus ":remote".
 */
public class ProcessUtil {
    /**
     * Read once when the class loads; it is compared with each running process entry in
     * processName.
     */
    public static final int PID = Process.myPid();
    private static Context sContext;
    private static String sProcessName;

    private ProcessUtil() {
    }

    /**
     * Keeps the application context, so the methods without a context work in every process.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getCurrentProcessName() {
        if (sProcessName == null) {
            // Only the first call resolves the name; after that the cached value is returned,
            // whichever way it was found.
            sProcessName = sContext == null ? readCmdline() : processName(sContext);
        }
        return sProcessName;
    }

    private static String processName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null list goes straight to the cmdline read below.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == PID) {
                    return info.processName;
                }
            }
        }
        return readCmdline();
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = 0;
            int read;
            // The arguments in cmdline are separated by NUL bytes, so the loop stops at the first
            // 0 (end of the process name), at end of file (-1), or once 256 bytes are read.
            while (length < buffer.length && (read = in.read()) > 0) {
                buffer[length++] = (byte) read;
            }
            return new String(buffer, 0, length, "UTF-8").trim();
        } catch (IOException e) {
            // An empty name matches no package name, so the checks then return false.
            return "";
        }
    }

    public static boolean isProc(Context context, String processName) {
        // Stores a context before the first lookup so that the name can come from ActivityManager.
        if (sContext == null) {
            init(context);
        }
        return processName.equals(getCurrentProcessName());
    }

    public static boolean isMainProc(Context context) {
        return isProc(context, context.getPackageName());
    }

    public static boolean isMainProcess(Context context) {
        return isMainProc(context);
    }

    /**
     * Needs init first.
     */
    public static boolean isProcess(String processName) {
        return processName.equals(getCurrentProcessName());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
