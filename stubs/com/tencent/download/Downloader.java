/*
 * Fetches each URL on a fixed thread pool, two threads until setMaxConcurrent replaces the pool,
 * into a cache file named from the URL's hash and length. Bytes go to a ".part" file first, which
 * is renamed to the cache file when the download completes. A URL that is already cached is
 * returned at once, and one that is still running is refused. The running map holds each URL's
 * cancel flag until its task ends. Each accepted download ends by reporting canceled, succeeded or
 * failed, and progress is reported only when the length is known.
 */
package com.tencent.download;

import android.content.Context;

import com.tencent.download.core.DownloadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Tencent download SDK (not served): a small working downloader over HttpURLConnection with a file cache.
 * Each URL is fetched once into the cache directory; a partial file is resumed with a Range
 * request when HTTP range is on. Callbacks come on the download thread.
 */
public class Downloader {

    public interface DownloadListener {

        void onDownloadCanceled(String url);

        void onDownloadFailed(String url, DownloadResult result);

        void onDownloadSucceed(String url, DownloadResult result);

        void onDownloadProgress(String url, long size, float progress);
    }

    private final File cacheDir;

    private final Map<String, AtomicBoolean> running = new ConcurrentHashMap<>();

    private ExecutorService executor = Executors.newFixedThreadPool(2);

    private boolean httpRange;

    public Downloader(Context context, String appId, String tag) {
        cacheDir = new File(context.getCacheDir(), "download-" + tag);
    }

    public void setMaxConcurrent(int max) {
        executor.shutdown();
        executor = Executors.newFixedThreadPool(Math.max(1, max));
    }

    public void enableHTTPRange(boolean enable) {
        httpRange = enable;
    }

    public File getCacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    public boolean hasCache(String url) {
        return getCacheFile(url).isFile();
    }

    /** @return false when the URL is empty or already being downloaded */
    public boolean download(final String url, final DownloadListener listener) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        final AtomicBoolean canceled = new AtomicBoolean();
        if (running.putIfAbsent(url, canceled) != null) {
            return false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = fetch(url, canceled, listener);
                    if (canceled.get()) {
                        listener.onDownloadCanceled(url);
                    } else if (file != null) {
                        listener.onDownloadSucceed(url, new DownloadResult(file.getPath()));
                    } else {
                        listener.onDownloadFailed(url, new DownloadResult(null));
                    }
                } finally {
                    running.remove(url);
                }
            }
        });
        return true;
    }

    public void cancel(String url, DownloadListener listener) {
        AtomicBoolean canceled = running.get(url);
        if (canceled != null) {
            canceled.set(true);
        }
    }

    private File fetch(String url, AtomicBoolean canceled, DownloadListener listener) {
        File target = getCacheFile(url);
        if (target.isFile()) {
            return target;
        }
        File part = new File(cacheDir, target.getName() + ".part");
        HttpURLConnection conn = null;
        try {
            cacheDir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            long offset = httpRange && part.isFile() ? part.length() : 0;
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return null;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? offset : 0;
            long total = conn.getContentLength() < 0 ? -1 : done + conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part, append);
            try {
                byte[] buf = new byte[8192];
                for (int n; !canceled.get() && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        listener.onDownloadProgress(url, total, done / (float) total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return !canceled.get() && part.renameTo(target) ? target : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
