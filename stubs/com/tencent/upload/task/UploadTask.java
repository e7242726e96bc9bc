package com.tencent.upload.task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an upload ends at once as failed.
 * A task tells its listener what happens to it; subclasses may take the hooks instead.
 */
public abstract class UploadTask implements ITask {

    private static final AtomicInteger IDS = new AtomicInteger();

    private final int taskId = IDS.incrementAndGet();

    private final IUploadTaskListener listener;

    private volatile TaskState state = TaskState.WAITING;

    private String bucket;

    private String auth;

    /** The URL of the uploaded file, kept by subclasses that read the answer themselves. */
    protected String mUrl;

    protected UploadTask(IUploadTaskListener listener) {
        this.listener = listener;
    }

    public int getTaskId() {
        return taskId;
    }

    public TaskState getTaskState() {
        return state;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public boolean cancel() {
        onCancel(0);
        return true;
    }

    public boolean pause() {
        setState(TaskState.PAUSE);
        return true;
    }

    public boolean resume() {
        setState(TaskState.WAITING);
        return true;
    }

    public void onCancel(int errorCode) {
        setState(TaskState.CANCEL);
    }

    /** Called by UploadManager when the task has ended in failure. */
    public void fail(int errorCode, String errorMsg) {
        setState(TaskState.FAILED);
        onUploadError(errorCode, errorMsg);
    }

    private void setState(TaskState state) {
        this.state = state;
        onUploadStateChange(state);
    }

    protected void onUploadProgress(long totalSize, long sendSize) {
        if (listener != null) {
            listener.onUploadProgress(totalSize, sendSize);
        }
    }

    protected void onUploadSucceed(Object result) {
        if (listener != null) {
            listener.onUploadSucceed((com.tencent.upload.task.data.FileInfo) result);
        }
    }

    protected void onUploadError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onUploadFailed(errorCode, errorMsg);
        }
    }

    protected void onUploadStateChange(TaskState state) {
        if (listener != null) {
            listener.onUploadStateChange(state);
        }
    }
}
