package com.tencent.download.core;

/**
 * Stand-in for the Tencent download SDK (not served): a small working downloader over HttpURLConnection with a file cache.
 * The outcome of one download: the cached file, when there is one.
 */
public class DownloadResult {

    private final String path;

    public DownloadResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
