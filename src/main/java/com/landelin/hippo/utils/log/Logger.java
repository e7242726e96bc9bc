/*
 * Static logging facade that sends each message to up to three places: Android logcat when debug
 * is true, a registered ILogDelegate, and, for the 2Sys variants, Bugly's log and caught-exception
 * reports. initLogger must run first to register the delegate; until then delegate writes are
 * dropped while logcat and Bugly still work. Most plain methods reach the delegate's log only when
 * logFile is set, while every 2Sys method always calls log2Sys. Throwables are flattened to text
 * by getStackTranceInfo before they go to the delegate.
 */
package com.landelin.hippo.utils.log;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 使用方法 实现{@link ILogDelegate }，{@link #setSystemLogEnable(boolean)}
 */
@SuppressWarnings("WeakerAccess")
public class Logger {

    /**
     * Gates logcat output for every level except i, which always writes to logcat; it also decides
     * whether w(tag, msg) goes to the delegate instead.
     */
    public static boolean debug = true;
    /**
     * When true, plain d, i and e calls and the Throwable forms of w also reach the delegate's
     * log; v and w(tag, msg) ignore it.
     */
    public static boolean logFile = false;
    /**
     * Set only through initLogger, and null until then, so writeLog does nothing before that call.
     */
    private static ILogDelegate mDelegate;


    /**
     * A null logConfig still registers the delegate but keeps the current debug and logFile
     * values.
     */
    public static void initLogger(LogConfig logConfig, @NonNull ILogDelegate delegate) {
        mDelegate = delegate;
        if (logConfig == null) {
            return;
        }
        debug = logConfig.isDebug();
        logFile = logConfig.isLogFile();
    }

    public static void setSystemLogEnable(boolean enable) {
        logFile = enable;
    }

    /**
     * Verbose output only ever goes to logcat, never to the delegate or Bugly.
     */
    public static void v(String tag, String msg) {
        if(debug){
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if(debug){
            Log.v(tag, msg, tr);
        }
    }

    /**
     * out log for debug
     */
    public static void d(String tag, String msg) {
        if(debug)
            Log.d(tag, msg);

        if (logFile) {
            writeLog(tag, Type.LOG_TYPE_D, msg, false);
        }
    }

    /**
     * Unlike d, this always forwards to the delegate's log2Sys and to Bugly's log whatever logFile
     * says; only the logcat line depends on debug.
     */
    public static void d2Sys(String tag, String msg){
        if (debug) {
            Log.d(tag, msg);
        }

        writeLog(tag, Type.LOG_TYPE_D, msg, true);
        //接入bugly
        BuglyLog.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if(debug)
            Log.d(tag, msg, tr);

        if (logFile) {
            writeLog(tag, Type.LOG_TYPE_D, msg, false);
        }
    }

    /**
     * Writes to logcat even when debug is false.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);

        if (logFile) {
            writeLog(tag, Type.LOG_TYPE_I, msg, false);
        }
    }

    public static void i2Sys(String tag, String msg) {
        Log.i(tag, msg);

        writeLog(tag, Type.LOG_TYPE_I, msg, true);

        //接入bugly
        BuglyLog.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);

        if (logFile) {
            writeLog(tag, Type.LOG_TYPE_I, msg, false);
        }
    }

    /**
     * Exactly one destination: logcat when debug is true, otherwise the delegate's log, without
     * consulting logFile.
     */
    public static void w(String tag, String msg){
        if(debug)
            Log.w(tag, msg);
        else
            writeLog(tag, Type.LOG_TYPE_W, msg, false);
    }

    /**
     * Besides logging, posts a new Throwable whose message is tag:msg to Bugly as a caught
     * exception.
     */
    public static void w2Sys(String tag, String msg){
        if(debug)
            Log.w(tag, msg);

        writeLog(tag, Type.LOG_TYPE_W, msg, true);

        //接入bugly
        BuglyLog.w(tag,msg);
        CrashReport.postCatchedException(new Throwable(tag + ":" + msg));
    }

    /**
     * The delegate gets the full stack text, Bugly logs it at error level under the fixed message
     * w2Sys, and the posted Throwable wraps e with tag as its message.
     */
    public static void w2Sys(String tag,Throwable e){
        if(debug)
            Log.w(tag, e);

        String throwable = getStackTranceInfo(e);

        writeLog(tag, Type.LOG_TYPE_W, throwable, true);
        //接入bugly
        BuglyLog.e(tag,"w2Sys",e);
        CrashReport.postCatchedException(new Throwable(tag, e));
    }

    public static void w2Sys(String tag, String msg, Throwable e){
        if(debug)
            Log.w(tag, msg, e);

        String throwable = getStackTranceInfo(e);

        writeLog(tag, Type.LOG_TYPE_W, msg+"\n"+throwable, true);
        //接入bugly
        BuglyLog.e(tag,"w2Sys:"+msg,e);
        CrashReport.postCatchedException(new Throwable(tag + ":" + msg,e));
    }

    public static void w(String tag, String msg, Throwable e) {
        if(debug)
            Log.w(tag, msg, e);

        if (logFile) {
            String throwable = getStackTranceInfo(e);
            writeLog(tag, Type.LOG_TYPE_W, msg + "\n" + throwable, false);
        }
    }

    public static void w(String tag, Throwable e){
        if(debug)
            Log.w(tag, e);

        if (logFile) {
            String throwable = getStackTranceInfo(e);

            writeLog(tag, Type.LOG_TYPE_W, throwable, false);
        }
    }

    public static void e(String tag, String msg){
        if(debug)
            Log.e(tag, msg);

        if (logFile) {
            writeLog(tag, Type.LOG_TYPE_E, msg, false);
        }
    }

    /**
     * Same fan-out as w2Sys(String, String) but at error level.
     */
    public static void e2Sys(String tag, String msg){
        if(debug)
            Log.e(tag, msg);

        writeLog(tag, Type.LOG_TYPE_E, msg, true);

        //接入bugly
        BuglyLog.e(tag,msg);
        CrashReport.postCatchedException(new Throwable(tag + ":" + msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.e(tag, msg, tr);
        }

        if (logFile) {
            String throwable = getStackTranceInfo(tr);
            writeLog(tag, Type.LOG_TYPE_E, msg + "\n" + throwable, false);
        }
    }

    public static void e2Sys(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.e(tag, msg, tr);
        }

        String throwable = getStackTranceInfo(tr);

        writeLog(tag, Type.LOG_TYPE_E, msg + "\n" + throwable, true);

        //接入bugly
        BuglyLog.e(tag,msg,tr);
        CrashReport.postCatchedException(new Throwable(tag + ":" + msg,tr));
    }

    /**
     * Logcat gets an empty message with the trace attached, while the delegate gets only the trace
     * text.
     */
    public static void e(String tag, Throwable tr){
        if(debug)
            Log.e(tag,"",tr);

        if (logFile) {
            String throwable = getStackTranceInfo(tr);
            writeLog(tag, Type.LOG_TYPE_E, throwable, false);
        }
    }

    public static void e2Sys(String tag, Throwable tr){
        if(debug)
            Log.e(tag,"",tr);

        String throwable = getStackTranceInfo(tr);

        writeLog(tag, Type.LOG_TYPE_E, throwable, true);

        //接入bugly
        BuglyLog.e(tag,null,tr);
        CrashReport.postCatchedException(new Throwable(tag,tr));
    }

    /**
     * Each level carries a short prefix through getValue; LOG_TYPE_NONE's prefix is empty, and
     * Logger itself passes only D, I, W and E.
     */
    public enum Type {
        LOG_TYPE_D("D: \t"),
        LOG_TYPE_I("I: \t"),
        LOG_TYPE_E("E: \t"),
        LOG_TYPE_V("V: \t"),
        LOG_TYPE_W("W: \t"),
        LOG_TYPE_NONE("");
        private String value;

        private Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Picks log2Sys for the 2Sys family and log otherwise; the arguments reach the delegate
     * reordered as level, tag, msg.
     */
    private static void writeLog(String tag, Type level, String msg, boolean sys) {
        if (mDelegate != null) {
            if (sys) {
                mDelegate.log2Sys(level, tag, msg);
            } else {
                mDelegate.log(level, tag, msg);
            }
        }
    }


    /**
     * Returns an empty string for null; otherwise prints e's trace, then walks getCause and prints
     * each cause's trace in turn into the same buffer.
     */
    private static String getStackTranceInfo(Throwable e){
        String re = "";
        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            e.printStackTrace(pw);
            Throwable cause = e.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            re = sw.toString();
        }
        return re;
    }
}
