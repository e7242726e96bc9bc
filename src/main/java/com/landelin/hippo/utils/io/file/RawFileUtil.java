package com.landelin.hippo.utils.io.file;

import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Raw bytes of files and streams.
 */
public class RawFileUtil {
    private RawFileUtil() {
    }

    /**
     * Copies from into to, making to's folder; false when it fails.
     */
    public static boolean copyTo(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return IOUtils.copyFile(from, to);
    }

    /**
     * Reads exactly size bytes (fewer if the stream ends first); close also closes the stream.
     */
    public static byte[] inputStream2Byte(InputStream in, boolean close, int size) throws HippoException {
        byte[] bytes = new byte[size];
        try {
            int offset = 0;
            int read;
            while (offset < size && (read = in.read(bytes, offset, size - offset)) != -1) {
                offset += read;
            }
            if (offset < size) {
                byte[] shorter = new byte[offset];
                System.arraycopy(bytes, 0, shorter, 0, offset);
                bytes = shorter;
            }
            return bytes;
        } catch (IOException e) {
            throw new HippoException("Read stream failed", e);
        } finally {
            if (close) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // the bytes are read already
                }
            }
        }
    }
}
