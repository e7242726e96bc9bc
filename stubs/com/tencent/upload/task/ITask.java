package com.tencent.upload.task;

/**
 * Stand-in for the Tencent COS upload SDK (not served).
 */
public interface ITask {

    enum TaskState {WAITING, CONNECTING, SENDING, PAUSE, CANCEL, FAILED, SUCCEED}
}
