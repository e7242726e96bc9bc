/*
 * Copies bytes between streams. copy is the shared loop: inputStream2String uses it to gather a
 * stream in memory, and copyFile uses it between two files. copy closes neither stream, so each
 * caller decides that.
 */
package com.landelin.hippo.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying and reading.
 */
public class IOUtils {
    private IOUtils() {
    }

    /**
     * Loops until read gives -1 and writes only the count each read filled, so a short last read
     * adds no stale bytes from the buffer.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    /**
     * Copies source over dist; false when it fails.
     */
    public static boolean copyFile(File source, File dist) {
        // Try-with-resources closes both files even when copy throws, and FileOutputStream
        // truncates an existing dist before writing.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dist)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
