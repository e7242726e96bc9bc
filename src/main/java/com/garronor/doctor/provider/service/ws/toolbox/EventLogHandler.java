/*
 * Turns each event log into JSON and buffers it in one of two bounded queues, then writes a full
 * queue to a new file in the eventLog folder of the disk cache. addEventLog serializes on the
 * calling thread and appends on an RxJava io thread. When the queue it appended to holds 300
 * entries, the subscriber swaps the working queue under the instance lock and drains the old queue
 * to a file, so new events go to the other queue during the write. The public writeEventLogToFile
 * drains whichever queue is working at the moment it is called. Every drain creates a file with a
 * random UUID name.
 */
package com.garronor.doctor.provider.service.ws.toolbox;

import android.text.TextUtils;

import com.garronor.doctor.provider.dal.pojo.EventLog;
import com.garronor.doctor.provider.service.aidl.EventLogExt;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Event Log Delegate
 */
public class EventLogHandler implements IEventLogDelegate {
    public static final String EVENT_LOG_NAME = "eventLog";

    private static final String TAG = EventLogHandler.class.getSimpleName();
    private static final int MAX_EVENT_LOG_CACHE_COUNT = 300;

    /**
     * Capacity 600 is twice the flush threshold, which leaves room for events added after the
     * threshold is reached but before the swap. add on a full queue throws IllegalStateException,
     * and the error action below logs it.
     */
    private LinkedBlockingQueue<String> eventLogQueue1 = new LinkedBlockingQueue<>(MAX_EVENT_LOG_CACHE_COUNT * 2);
    private LinkedBlockingQueue<String> eventLogQueue2 = new LinkedBlockingQueue<>(MAX_EVENT_LOG_CACHE_COUNT * 2);

    /**
     * The field is volatile so that io threads see a swap made on another thread.
     */
    private volatile LinkedBlockingQueue<String> eventLogWorkingQueue = eventLogQueue1;

    public static EventLogHandler getInstance() {
        return EventLogHandlerHolder.instance;
    }

    private static class EventLogHandlerHolder {
        private static EventLogHandler instance = new EventLogHandler();
    }

    public void addEventLog(int hpnId, String activity, long ts, EventLogExt ext) {
        // toJson runs on the caller's thread; observeOn moves the map and subscribe steps to the
        // io scheduler.
        Observable.just(GsonHelper.getGsonInstance().toJson(new EventLog(hpnId, activity, ts, ext)))
                .observeOn(Schedulers.io())
                .map(new Func1<String, LinkedBlockingQueue<String>>() {
                    @Override
                    public LinkedBlockingQueue<String> call(String eventLog) {
                        eventLogWorkingQueue.add(eventLog);
                        // Returning the queue that received the event lets the subscriber test
                        // that same queue even if a swap happens in between.
                        return eventLogWorkingQueue;
                    }
                })
                .subscribe(new Action1<LinkedBlockingQueue<String>>() {
                    @Override
                    public void call(LinkedBlockingQueue<String> eventLogWorkingQueue) {
                        // For example, the add that brings a queue to 300 entries starts a flush.
                        // Several io threads can see 300 or more on the same queue, but the
                        // identity check under the lock lets only the first one swap and write,
                        // and the others return.
                        if (eventLogWorkingQueue.size() >= MAX_EVENT_LOG_CACHE_COUNT) {
                            synchronized (EventLogHandler.this) {
                                if (EventLogHandler.this.eventLogWorkingQueue != eventLogWorkingQueue) {
                                    return;
                                }
                                switchEventLogQueue();
                            }
                            // The file is written outside the lock, so the new working queue keeps
                            // taking events during the write.
                            writeEventLogToFile(eventLogWorkingQueue);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    public boolean writeEventLogToFile() {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(this.createEventLogFile(), true);
            // Drains until the queue is empty, so events added during the loop also land in this
            // file. Empty strings are skipped. Each line ends in CRLF and uses the platform
            // default charset.
            while (!eventLogWorkingQueue.isEmpty()) {
                String eventLog = eventLogWorkingQueue.poll();
                if (!TextUtils.isEmpty(eventLog)) {
                    Logger.d(TAG, eventLog);
                    out.write((eventLog + "\r\n").getBytes());
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException this returns false. The stream is closed in finally in either case.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does the same work as the public version but drains the queue it is given, which after a
     * swap is no longer the working queue.
     */
    private boolean writeEventLogToFile(LinkedBlockingQueue<String> eventLogWorkingQueue) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(this.createEventLogFile(), true);
            while (!eventLogWorkingQueue.isEmpty()) {
                String eventLog = eventLogWorkingQueue.poll();
                if (!TextUtils.isEmpty(eventLog)) {
                    Logger.d(TAG, eventLog);
                    out.write((eventLog + "\r\n").getBytes());
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes a new file on each call. If createNewFile fails, the error is only printed and the
     * File is still returned, so the FileOutputStream that opens it may also fail.
     */
    public File createEventLogFile() {
        String fileName = UUID.randomUUID() + ".log";
        Logger.w(TAG, "wsEventLog file name : " + fileName);
        String filePath = createEventLogDir() + File.separatorChar + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private String createEventLogDir() {
        // The folder is a child named eventLog under the disk cache folder. The result of mkdirs
        // is not checked.
        File f = new File(BaseGlobalInstance.getDiskCacheDir(), EVENT_LOG_NAME);
        String dirPath = f.getAbsolutePath();

        if (f.exists()) {
            return dirPath;
        }

        f.mkdirs();
        Logger.d(TAG, "create dir : " + dirPath);
        return dirPath;
    }

    private void switchEventLogQueue(){
        // Flips between the two queues. It is only called inside the synchronized block in
        // addEventLog, so two swaps cannot interleave.
        eventLogWorkingQueue = (eventLogWorkingQueue == eventLogQueue1 ? eventLogQueue2 : eventLogQueue1);
    }
}
