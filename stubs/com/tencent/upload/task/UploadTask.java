package com.tencent.upload.task;

import com.tencent.upload.UploadManager;
import com.tencent.upload.task.data.FileInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an
 * upload ends as failed unless UploadManager names a file cloud on this machine.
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

    /** The file's bytes. */
    protected byte[] file() throws IOException {
        throw new IOException("no file");
    }

    /**
     * Sends the file to the file cloud (POST /filecloud, multipart: bucket, and file as a file part;
     * the auth as Authorization) and ends with the url it answers, or in failure.
     */
    public void send(String server) {
        try {
            setState(TaskState.SENDING);
            byte[] file = file();
            String boundary = UUID.randomUUID().toString();
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server + "/filecloud").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (auth != null) {
                connection.setRequestProperty("Authorization", auth);
            }
            OutputStream out = connection.getOutputStream();
            if (bucket != null) {
                part(out, boundary, "bucket", null, bucket.getBytes("UTF-8"));
            }
            part(out, boundary, "file", "file", file);
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            JSONObject answer = new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
            if (!answer.optBoolean("success")) {
                fail(answer.optInt("code"), answer.optString("msg"));
                return;
            }
            onUploadProgress(file.length, file.length);
            FileInfo info = new FileInfo();
            info.url = answer.getJSONObject("data").getString("url");
            info.fileId = info.url.substring(info.url.lastIndexOf('/') + 1);
            setState(TaskState.SUCCEED);
            onUploadSucceed(info);
        } catch (Exception e) {
            fail(UploadManager.ERROR_NO_SERVICE, String.valueOf(e));
        }
    }

    /** The bytes of the file at the path, or of a stream (closed). */
    protected static byte[] read(String path) throws IOException {
        return read(new java.io.FileInputStream(path));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    private static void part(OutputStream out, String boundary, String name, String fileName, byte[] content) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"") + "\r\n\r\n").getBytes("UTF-8"));
        out.write(content);
        out.write("\r\n".getBytes("UTF-8"));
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
