/*
 * Holds the state of one picture in a picture form: its URL, its upload status and percent
 * progress, and the progress bar currently showing it.
 */
package com.garronor.privatedoctor.form.model;

import android.widget.ProgressBar;

/**
 * 图片表单中的一项：图片地址、上传状态和进度
 */
public class PictureFormItemModel {

    public enum Status {
        WAITING, UPLOADING, UPLOADED, FAILED
    }

    private String mUrl;
    private Status mStatus;
    private int mProgress;
    private ProgressBar mProgressBar;

    /**
     * 服务端已有的图片
     */
    public PictureFormItemModel(String url) {
        mUrl = url;
        // A picture already on the server starts as uploaded at full progress, so shouldUpload is
        // false for it.
        mStatus = Status.UPLOADED;
        mProgress = 100;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPathOrUrl() {
        return mUrl;
    }

    /**
     * 等待上传或上传失败的图片还需上传
     */
    public boolean shouldUpload() {
        return mStatus == Status.WAITING || mStatus == Status.FAILED;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getProgress() {
        return mProgress;
    }

    public void bindProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
        // The bar must not be null; it shows the stored progress at once.
        mProgressBar.setProgress(mProgress);
    }

    public void unbind() {
        mProgressBar = null;
    }
}
