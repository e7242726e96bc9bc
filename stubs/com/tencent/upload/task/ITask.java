package com.tencent.upload.task;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an upload ends at once as failed.
 */
public interface ITask {

    enum TaskState {WAITING, CONNECTING, SENDING, PAUSE, CANCEL, FAILED, SUCCEED}
}
