/*
 * Runs in the background to unpack the zipped "ICD-10" asset into the yf_persistence.db database
 * file, and does so only when that file is missing. decompression writes just the first zip entry
 * and returns whether that worked. On failure the partly written file is deleted so the next start
 * tries again. init starts the service and logs a start failure instead of throwing it.
 */
package com.landelin.yifeng.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 初始化服务
 */

public class YFInitService extends IntentService {

    private static final String TAG = "YFInitService";
    private static final String YF_DATABASE_NAME = "yf_persistence.db";

    public YFInitService() {
        super("YF-INIT-SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final File databasePath = getDatabasePath(YF_DATABASE_NAME);

        // An existing file counts as installed, so its contents are never checked or replaced.
        if (!databasePath.exists()) {
            try {
                boolean result = decompression(getAssets().open("ICD-10"), databasePath);
                // Removes a partial or empty file on failure; otherwise the exists check above
                // would skip extraction from then on.
                if (!result && databasePath.exists() && !databasePath.delete()) {
                    YFPharmacy.logW(TAG, "Cannot delete file: " + databasePath.getAbsolutePath());
                }
                YFPharmacy.logD(TAG, "YF DB INIT SUCCESS: " + result);
            } catch (IOException e) {
                YFPharmacy.logW(TAG, e);
            }
        }
    }

    private boolean decompression(final InputStream from, final File to) {

        // A failed mkdirs is only logged, and the file write below then fails and is caught.
        final File parent = to.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            YFPharmacy.logW(TAG, "Cannot mkdirs: " + parent.getAbsolutePath());
        }

        ZipInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            inputStream = new ZipInputStream(from);
            // When available() reports 0, extraction is skipped and the method returns false.
            if (inputStream.available() > 0) {
                // A failed createNewFile is only logged, because FileOutputStream below creates or
                // truncates the file anyway.
                if (!to.createNewFile()) {
                    YFPharmacy.logW(TAG, "Cannot create file: " + to.getAbsolutePath());
                }

                final ZipEntry entry = inputStream.getNextEntry();
                fileOutputStream = new FileOutputStream(to);
                outputStream = new BufferedOutputStream(fileOutputStream);

                // A missing entry or a directory entry returns false after the file was already
                // created, so the caller deletes it.
                if (entry != null && !entry.isDirectory()) {
                    int len;
                    byte[] buf = new byte[8192];
                    // read returns -1 at the end of the current entry, so only the first entry's
                    // bytes are written.
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.flush();

                    return true;
                }
            }

        } catch (Exception ex) {
            YFPharmacy.logW(TAG, ex);
        } finally {
            // Closing the zip stream also closes the asset stream it wraps; the buffered stream is
            // closed before its file stream so any buffered bytes reach the file first.
            safelyClose(inputStream);
            safelyClose(outputStream);
            safelyClose(fileOutputStream);
        }

        return false;
    }

    private void safelyClose(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ex) {
            YFPharmacy.logW(TAG, ex);
        }
    }

    public static void init(Context context) {

        try {
            context.startService(new Intent(context, YFInitService.class));
        } catch (Exception ex) {
            YFPharmacy.logW(TAG, ex);
        }

    }
}
