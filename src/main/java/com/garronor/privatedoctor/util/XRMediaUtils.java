package com.garronor.privatedoctor.util;

import java.io.File;

/**
 * Video compression before upload. Re-encoding needs the native video transcoder, which this
 * build does not have, so compress reports no success and the callers upload the original file.
 */
public class XRMediaUtils {

    public static class Result {
        /** Whether a smaller copy was written to path. */
        public final boolean success;
        public final String path;

        Result(boolean success, String path) {
            this.success = success;
            this.path = path;
        }
    }

    /** Compresses the video at path; the result names the file to upload. */
    public static Result compress(String path) {
        return new Result(false, new File(path).getAbsolutePath());
    }
}
