package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.UploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an
 * upload ends at once as failed, unless a setting (setServer) names a file cloud on this machine:
 * then each task is sent there on a thread of its own.
 */
public class UploadManager {

    /** The code a task fails with: the upload service is not reachable. */
    public static final int ERROR_NO_SERVICE = -1;

    /** "host:port" of the file cloud that takes uploads; null: none. */
    private static volatile String server;

    public UploadManager(Context context, String appId, Const.FileType type, String persistenceId) {
    }

    public static void setServer(String hostAndPort) {
        server = hostAndPort;
    }

    /** @return true: the task is taken, and ends in success or failure */
    public boolean upload(final UploadTask task) {
        final String to = server;
        if (to == null) {
            task.fail(ERROR_NO_SERVICE, "upload service not available");
            return true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.send(to);
            }
        }, "upload-" + task.getTaskId()).start();
        return true;
    }

    /** No task is running, so there is none to cancel, pause, resume or clear. */
    public boolean cancel(int taskId) {
        return false;
    }

    public boolean pause(int taskId) {
        return false;
    }

    public boolean resume(int taskId) {
        return false;
    }

    public boolean clear() {
        return true;
    }

    /** The tasks still running: none, since each ends when it is handed in. */
    public List<UploadTask> getUploadTasks() {
        return new ArrayList<>();
    }

    public void setBackgroundMode(boolean background) {
    }
}
