package com.landelin.hippo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files the app makes for photos, videos and temporary data, in its own storage so the
 * FileProvider can hand them to the camera.
 */
public class XRUtils {
    private XRUtils() {
    }

    private static File dir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getPhotoFile(Context context) {
        return new File(dir(context, Environment.DIRECTORY_PICTURES), "photo_" + System.currentTimeMillis() + ".jpg");
    }

    public static File getVideoFile(Context context) {
        return new File(dir(context, Environment.DIRECTORY_MOVIES), "video_" + System.currentTimeMillis() + ".mp4");
    }

    public static File getTempFile(Context context) {
        return new File(context.getCacheDir(), "temp_" + System.currentTimeMillis());
    }

    /**
     * Writes the stream into file; false when it fails.
     */
    public static boolean save(InputStream in, File file) {
        try {
            FileUtils.getFileFromInputStream(file, in);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
