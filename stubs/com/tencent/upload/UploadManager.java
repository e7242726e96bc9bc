package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.UploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an upload ends at once as failed.
 */
public class UploadManager {

    /** The code a task fails with: the upload service is not reachable. */
    public static final int ERROR_NO_SERVICE = -1;

    public UploadManager(Context context, String appId, Const.FileType type, String persistenceId) {
    }

    /** @return true: the task is taken, and ends at once in failure */
    public boolean upload(UploadTask task) {
        task.fail(ERROR_NO_SERVICE, "upload service not available");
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
