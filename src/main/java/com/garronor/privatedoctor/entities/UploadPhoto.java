/*
 * Tracks one photo through an upload: the source file, an optional temp file, a display bitmap and
 * a softly held original bitmap. It also holds the resulting URL, a status and a progress value.
 * needUpload combines the URL, file and status to decide whether the photo still has to be sent.
 * The nested UploadStatus enum pairs each state with a numeric code and a Chinese label for
 * display.
 */
package com.garronor.privatedoctor.entities;

import android.graphics.Bitmap;

import com.landelin.hippo.utils.ValueUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;

public class UploadPhoto implements Serializable {

    private File file;

    private File tempFile;

    private Bitmap bitmap;

    /**
     * A SoftReference lets the garbage collector reclaim the original bitmap under memory
     * pressure, so get() on it may return null.
     */
    private SoftReference<Bitmap> originalBitmap;

    private String url;

    private UploadStatus uploadStatus;

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public UploadPhoto setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public UploadPhoto setUrl(String url) {
        this.url = url;
        return this;
    }

    public File getFile() {
        return file;
    }

    public UploadPhoto setFile(File file) {
        this.file = file;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public UploadPhoto setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public SoftReference<Bitmap> getOriginalBitmap() {
        return originalBitmap;
    }

    public UploadPhoto setOriginalBitmap(SoftReference<Bitmap> originalBitmap) {
        this.originalBitmap = originalBitmap;
        return this;
    }

    public File getTempFile() {
        return tempFile;
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    @Override
    public String toString() {
        return "UploadPhoto{" +
                "file=" + file +
                ", tempFile=" + tempFile +
                ", bitmap=" + bitmap +
                ", originalBitmap=" + originalBitmap +
                ", url='" + url + '\'' +
                ", uploadStatus=" + uploadStatus +
                ", progress=" + progress +
                '}';
    }

    /**
     * True only when the URL is blank, the file is set and still exists on disk, and the status is
     * WAITING or FAIL. For example, a FAIL photo with an existing file is retried, while
     * UPLOADING, SUCCEED or a set URL skips it. File.exists() checks the disk on every call.
     */
    public boolean needUpload() {
        return ValueUtils.isBlank(url) && file != null && file.exists() &&
                (UploadStatus.WAITING == uploadStatus || UploadStatus.FAIL == uploadStatus);
    }

    public enum UploadStatus {

        /**
         * Codes run from 0 to 5 in declaration order; the descriptions mean waiting, uploading,
         * failed, succeeded, already uploaded and a prompt to pick an image.
         */
        WAITING(0, "等待上传"), UPLOADING(1, "正在上传..."), FAIL(2, "上传失败"), SUCCEED(3, "上传成功"),
        NEED_NOT_UPLOAD(4,"已上传"),PLACE_HOLDER(5, "选择要上传的图片");

        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        /**
         * Enum constants are shared single instances, so changing code or desc here changes it for
         * every user of that constant.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        UploadStatus(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }
}
