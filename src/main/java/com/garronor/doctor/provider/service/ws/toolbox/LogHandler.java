/*
 * Buffers formatted log lines in memory and appends them to per-day files in a "log" folder under
 * the disk cache directory. There are two channels, app and sys, and each has a pair of bounded
 * queues. Producers enqueue lines into the current working queue of their channel. When that queue
 * reaches MAX_CACHE_COUNT lines, a two-minute timer fires, or writeLogToFile is called, the queue
 * is drained to its file and producers are switched to the other queue of the pair. getInstance
 * returns null until init has been called.
 */
package com.garronor.doctor.provider.service.ws.toolbox;

import android.text.TextUtils;
import android.util.Log;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.ProcessUtil;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.log.ILogDelegate;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 每行日志格式：
 * 时间戳\t类型tag\t进程\t进程ID\t日志内容
 */
public class LogHandler implements ILogDelegate {
    private static final String TAG = "LogHandler";

    /**
     * Subfolder created under BaseGlobalInstance.getDiskCacheDir(); both the app and the sys daily
     * files are placed in it.
     */
    public static final String LOG_FOLDER_NAME = "log";

    // 最多积攒 1000条 日志，是时将切换到另一个等待队列（注意线程问题）
    private static final int MAX_CACHE_COUNT = 1000;

    /**
     * Set only by init(), so getInstance() returns null before init() runs and the newest instance
     * after repeated calls.
     */
    private static LogHandler instance;

    /**
     * Capacity is twice the switch threshold, which leaves headroom above it;
     * LinkedBlockingQueue.add throws IllegalStateException if a queue ever holds 2000 lines.
     */
    private LinkedBlockingQueue<String> logQueue1 = new LinkedBlockingQueue<String>(MAX_CACHE_COUNT * 2);
    private LinkedBlockingQueue<String> logQueue2 = new LinkedBlockingQueue<String>(MAX_CACHE_COUNT * 2);

    /**
     * 等待写入文件的日志队列
     */
    private LinkedBlockingQueue<String> workingQueue = logQueue1;


    /**
     * sys
     */
    private LinkedBlockingQueue<String> sysLogQueue1 = new LinkedBlockingQueue<String>(MAX_CACHE_COUNT * 2);
    /**
     * Second queue of the sys pair; sysWorkingQueue starts on sysLogQueue1 and switchSysQueue
     * alternates between the two, mirroring the app pair.
     */
    private LinkedBlockingQueue<String> sysLogQueue2 = new LinkedBlockingQueue<String>(MAX_CACHE_COUNT * 2);

    /**
     * 等待写入文件的日志队列
     */
    private LinkedBlockingQueue<String> sysWorkingQueue = sysLogQueue1;








    /**
     * Seeds each channel with a column-header line, so the first write of this instance begins
     * with the header; files are opened in append mode, so every new instance adds another header
     * to that day's file.
     */
    private LogHandler() {
        workingQueue.add("Time\tTypeTag\tProcess\tPid\tContent");
        sysWorkingQueue.add("Time\tTypeTag\tProcess\tPid\tContent");

        // First tick comes after two minutes, then every two minutes on a new thread; the
        // subscription is never disposed, so it runs as long as the process does.
        Observable.interval(2, 2, TimeUnit.MINUTES, Schedulers.newThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Drains the non-empty working queue into today's file and only then
                        // points producers at the other queue; an empty queue is neither written
                        // nor switched.
                        if (!workingQueue.isEmpty()) {
                            writeLog(workingQueue, createLogFile());
                            switchQueue();
                        }

                        if (!sysWorkingQueue.isEmpty()) {
                            writeLog(sysWorkingQueue, createSysLogFile());
                            switchSysQueue();
                        }
                    }
                });

    }

    /**
     * Each call builds a new instance with its own timer and replaces the static reference; the
     * earlier instance's timer keeps running.
     */
    public static LogHandler init() {
        instance = new LogHandler();
        return instance;
    }

    /**
     * Returns whichever queue is current at the moment of the call; the timer or a producer may
     * switch it right after.
     */
    public LinkedBlockingQueue<String> getWorkingQueue() {
        return workingQueue;
    }

    public LinkedBlockingQueue<String> getSysWorkingQueue() {
        return sysWorkingQueue;
    }

    /**
     * 保存日志文件
     */
    @Override
    public boolean writeLogToFile() {
        boolean result = true;

        // writeLog returns true on failure, so the negation means success; it sits on the left of
        // && so both writes always run, and the method returns true only when both succeed.
        result = !writeLog(getSysWorkingQueue(), createSysLogFile()) && result;
        result = !writeLog(getWorkingQueue(), createLogFile()) && result;

        return result;
    }

    // Returns true only when an IOException occurred while writing.
    private boolean writeLog(LinkedBlockingQueue<String> logQueue, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            // The second argument true opens the file in append mode, so repeated flushes within
            // one day accumulate in the same file.
            fileOutputStream = new FileOutputStream(file, true);
            // Keeps polling until empty, so lines added by other threads during the loop are
            // written too; poll may still return null if another drainer empties the queue first.
            while (!logQueue.isEmpty()) {
                String logInfo = logQueue.poll();
                if (!TextUtils.isEmpty(logInfo)) {
                    // Each line ends with CRLF and is encoded with the platform default charset.
                    fileOutputStream.write((logInfo + "\r\n").getBytes());
                }
            }
            fileOutputStream.flush();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Lines already polled before the IOException are gone from the queue; any lines not
            // yet polled stay queued for a later flush.
            return true;
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns the folder path whether it already existed or mkdirs was just attempted; the result
     * of mkdirs is not checked.
     */
    private String createLogDir() {
        File logDir = new File(BaseGlobalInstance.getDiskCacheDir(), LOG_FOLDER_NAME);
        String logDirPath = logDir.getAbsolutePath();

        if (logDir.exists()) {
            // dir exists
            return logDirPath;
        }
        logDir.mkdirs();
        Logger.d(TAG, "create dir : " + logDirPath);
        return logDirPath;
    }

    /**
     * Builds the file name from the current date each time, e.g. pattern yyyy-MM-dd plus ".log",
     * so output rolls to a new file at day change; an existing file is reused.
     */
    private File createLogFile(){
        String logName = TimeUtils.millisToStringDate(System.currentTimeMillis(),
                "yyyy-MM-dd") + ".log";
        Logger.w(TAG, "log file name : " + logName);

        StringBuilder filePathBuffer = new StringBuilder();
        filePathBuffer.append(createLogDir()).append(File.separatorChar).append(logName);
        String filePath = filePathBuffer.toString();

        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // Creation failure is only logged and the File is still returned; opening it in
                // writeLog then fails and is reported as an IOException.
                Logger.w(TAG, e);
            }
        }
        return file;
    }

    /**
     * Same as createLogFile but with the "_sys.log" suffix, keeping the sys channel in a separate
     * daily file.
     */
    private File createSysLogFile(){
        String logName = TimeUtils.millisToStringDate(System.currentTimeMillis(),
                "yyyy-MM-dd") + "_sys.log";
        Logger.w(TAG, "log file name : " + logName);

        StringBuilder filePathBuffer = new StringBuilder();
        filePathBuffer.append(createLogDir()).append(File.separatorChar).append(logName);
        String filePath = filePathBuffer.toString();

        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger.w(TAG, e);
            }
        }
        return file;
    }

    /**
     * Synchronized on the instance so the timer thread and producer threads toggle the pointer one
     * at a time.
     */
    private synchronized void switchQueue() {
        if (workingQueue == logQueue1) {
            workingQueue = logQueue2;
        } else {
            workingQueue = logQueue1;
        }
    }

    private synchronized void switchSysQueue() {
        if (sysWorkingQueue == sysLogQueue1) {
            sysWorkingQueue = sysLogQueue2;
        } else {
            sysWorkingQueue = sysLogQueue1;
        }
    }


    @Override
    public void log(Logger.Type type, String tag, String message) {
        // Adds the current process name and ProcessUtil.PID, then forwards to addLog.
        addLog(type.getValue(), tag, message, ProcessUtil.getCurrentProcessName(),
                ProcessUtil.PID);
    }

    public void addLog(final String type, final String tag, final String message, final String
            currentProcess, final int pid){

        // The line is built on the caller's thread, as time, type directly followed by tag,
        // process, pid and message, e.g. "HH:mm:ss", "D"+"Net", then "[pkg]:push", 1234, "hi";
        // only the time of day is stored because the date is in the file name.
        Observable.just(String.format("%s\t%s%s\t%s\t%s\t%s",
                TimeUtils.millisToStringDate(ApplicationManager.getAccurateCurrentTime(),
                        "HH:mm:ss")
                , type, tag, currentProcess.replace("com.garronor.privatedoctor", "[pkg]"),
                pid, message))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Checked before the new line is added: with 1000 lines queued, the full
                        // queue is written on a new thread, producers switch, and this line
                        // becomes the first in the other queue.
                        if (workingQueue.size() >= MAX_CACHE_COUNT) {
                            Observable.just(workingQueue)
                                    .observeOn(Schedulers.newThread())
                                    .subscribe(new Action1<LinkedBlockingQueue<String>>() {
                                        @Override
                                        public void call(LinkedBlockingQueue<String> logQueue) {
                                            writeLog(logQueue, createLogFile());
                                        }
                                    });
                            switchQueue();
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Reads workingQueue after doOnNext, so it sees any switch made for this
                        // same line.
                        workingQueue.add(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Reports through android.util.Log rather than through Logger.
                        Log.e(TAG, "Unexpected error happen on write log.", e);
                    }
                });
    }


    /**
     * Sys-channel twin of addLog: same line format, but it uses sysWorkingQueue, switchSysQueue
     * and the "_sys.log" file.
     */
    public void addLog2Sys(final String type, final String tag, final String message, final String
            currentProcess, final int pid){

        Observable.just(String.format("%s\t%s%s\t%s\t%s\t%s",
                TimeUtils.millisToStringDate(ApplicationManager.getAccurateCurrentTime(),
                        "HH:mm:ss")
                , type, tag, currentProcess.replace("com.garronor.privatedoctor", "[pkg]"),
                pid, message))
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (sysWorkingQueue.size() >= MAX_CACHE_COUNT) {
                            Observable.just(sysWorkingQueue)
                                    .observeOn(Schedulers.newThread())
                                    .subscribe(new Action1<LinkedBlockingQueue<String>>() {
                                        @Override
                                        public void call(LinkedBlockingQueue<String> logQueue) {
                                            writeLog(logQueue, createSysLogFile());
                                        }
                                    });
                            switchSysQueue();
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        sysWorkingQueue.add(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(TAG, "Unexpected error happen on write log.", e);
                    }
                });
    }

    @Override
    public void log2Sys(Logger.Type type, String tag, String message) {
        // Sys-channel entry of ILogDelegate; it adds the process name and pid, as log() does.
        addLog2Sys(type.getValue(), tag, message, ProcessUtil.getCurrentProcessName(),
                ProcessUtil.PID);
    }

    public static LogHandler getInstance(){
        return instance;
    }
}
