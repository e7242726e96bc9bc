package com.landelin.hippo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.landelin.hippo.utils.io.IOUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files: closing streams, copying a stream into a file, sizes, deletion, and the file behind a
 * picked content uri.
 */
public class FileUtils {
    private FileUtils() {
    }

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do once closing fails
            }
        }
    }

    /**
     * The path as a uri string, "file://" added to a plain path.
     */
    public static String withProtocol(String path) {
        return ValueUtils.fileProtocol(path);
    }

    /**
     * Writes the whole stream into file and closes the stream.
     */
    public static File getFileFromInputStream(File file, InputStream in) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            IOUtils.copy(in, out);
        } finally {
            close(out);
            close(in);
        }
        return file;
    }

    /**
     * Bytes of a file, or of all files under a folder; 0 for a missing one.
     */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes the folder and all it holds; returns whether it is gone.
     */
    public static boolean deleteFolder(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        return folder.delete() || !folder.exists();
    }

    /**
     * The file a uri stands for: the path of a file uri, the media store's file of a content uri,
     * else a copy of its content in the cache folder; null when it can't be read.
     */
    public static File uri2FileInteral(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0));
            }
        } catch (RuntimeException ignored) {
            // no data column: fall back to a copy
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            return getFileFromInputStream(new File(context.getCacheDir(), "picked_" + System.currentTimeMillis()), in);
        } catch (IOException e) {
            return null;
        }
    }
}
